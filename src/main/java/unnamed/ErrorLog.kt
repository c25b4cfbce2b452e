package unnamed

/** Reports an unexpected condition to the app's log as an error. */
object ErrorLog {
    @JvmStatic
    fun report(message: String?) {
        AppLog.e(message ?: "")
    }
}
