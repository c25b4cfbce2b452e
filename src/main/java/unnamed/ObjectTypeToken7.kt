package unnamed

import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing fixes the type argument to Any, kept in this class's generic superclass.
 */
class ObjectTypeToken7 : fh9<Any>()
