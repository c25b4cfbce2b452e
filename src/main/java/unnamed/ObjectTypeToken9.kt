package unnamed

/**
 * Subclassing keeps Any in the generic superclass signature.
 */
class ObjectTypeToken9 : fh9<Any>()
