package unnamed

/**
 * Receives the startup steps and free log lines of the app's start.
 */
fun interface StartupLogger {
    fun log(message: String)

    fun logStep(step: String, failed: Boolean = false) {
        log(if (failed) "$step: failed" else step)
    }

    companion object {
        /** Records one step; the last argument is the default-argument mask of its call site. */
        @JvmStatic
        fun record(logger: StartupLogger, step: String, failed: Boolean, mask: Int) {
            logger.logStep(step, failed)
        }
    }
}
