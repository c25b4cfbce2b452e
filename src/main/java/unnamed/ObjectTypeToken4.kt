package unnamed

import com.google.gson.reflect.TypeToken as fh9

/**
 * The Any type argument stays readable at runtime through this class's generic superclass.
 */
class ObjectTypeToken4 : fh9<Any>()
