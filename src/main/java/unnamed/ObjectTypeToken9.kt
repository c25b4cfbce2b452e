package unnamed

import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing keeps Any in the generic superclass signature.
 */
class ObjectTypeToken9 : fh9<Any>()
