package unnamed

/**
 * Subclassing fixes the type argument to Any, kept in this class's generic superclass.
 */
class ObjectTypeToken7 : fh9<Any>()
