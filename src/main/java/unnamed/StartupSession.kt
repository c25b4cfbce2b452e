package unnamed

import android.content.Intent

/**
 * What the launching intent asked for: a widget action or a deep link, and a sync error report.
 */
class StartupSession(
    val step: String?,
    val url: String?,
    val argument: String?,
    val syncErrorReport: String?,
    val syncErrorIntent: Intent?
)
