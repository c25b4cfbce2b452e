package unnamed

/**
 * The type argument is Any, so the captured type is plain Object.
 */
class ObjectTypeToken3 : fh9<Any>()
