package unnamed

/**
 * Captures the generic type [Any] at runtime.
 */
class ObjectTypeToken8 : TypeCapture<Any>()
