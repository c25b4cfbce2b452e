package unnamed

import com.google.gson.reflect.TypeToken as fh9

/**
 * A named subclass records Any as its generic superclass argument.
 */
class ObjectTypeToken : fh9<Any>()
