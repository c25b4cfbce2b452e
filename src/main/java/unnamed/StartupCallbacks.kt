package unnamed

/**
 * The startup screen's retry hook: runs the start again (StartupActivity.retryStartup).
 */
interface StartupCallbacks {
    fun retryStartup()
}
