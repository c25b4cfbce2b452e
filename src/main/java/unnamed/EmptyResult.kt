package unnamed

/**
 * Adds no members to fh9; it only fixes the type argument to Any.
 */
class EmptyResult : fh9<Any>()
