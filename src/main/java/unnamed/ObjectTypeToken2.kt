package unnamed

/**
 * Subclassing records Object as the generic superclass, readable despite erasure.
 */
class ObjectTypeToken2 : fh9<Object>()
