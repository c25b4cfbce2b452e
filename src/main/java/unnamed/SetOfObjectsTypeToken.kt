package unnamed

import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing keeps Set<Any> in the generic superclass signature.
 */
class SetOfObjectsTypeToken : fh9<Set<Any>>()
