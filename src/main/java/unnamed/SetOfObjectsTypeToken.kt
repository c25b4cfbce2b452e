package unnamed

/**
 * Subclassing keeps Set<Any> in the generic superclass signature.
 */
class SetOfObjectsTypeToken : fh9<Set<Any>>()
