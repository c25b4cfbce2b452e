package unnamed

import com.google.gson.reflect.TypeToken as fh9

/**
 * Empty subclass that binds the fh9 type argument to Any.
 */
class ObjectTypeToken10 : fh9<Any>()
