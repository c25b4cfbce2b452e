package unnamed

/**
 * Fixes the type parameter of fh9 to Any; adds no members.
 */
class SharedObjectHolder : fh9<Any>()
