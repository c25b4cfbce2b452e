package unnamed

/**
 * The view bindings' failure path: a layout that lacks a view the binding requires is a
 * programming error, reported by throwing (as generated view bindings do).
 */
object ErrorReporter {
    @JvmStatic
    fun report(message: String): Nothing = throw NullPointerException(message)
}
