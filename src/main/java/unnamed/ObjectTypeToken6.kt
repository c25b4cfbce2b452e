package unnamed

/**
 * A named subclass records Any as its generic superclass argument.
 */
class ObjectTypeToken : fh9<Any>()
