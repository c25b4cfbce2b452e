package unnamed

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import kotlin.time.Duration

/** "On" or "Off"; the same as PreferencesSerializer's companion onOffLabel (that file is excluded). */
fun onOffLabel(what: Boolean): String = if (what) "On" else "Off"

/** The Android release, as Mixpanel reports it for $android_os_version. */
fun osVersion(): String = Build.VERSION.RELEASE ?: "UNKNOWN"

/** Whether [resources] are in night mode. */
fun isDarkMode(resources: Resources): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/** [block]'s value, or its failure (a timeout after [timeout] included): [Timeouts.resultWithin]. */
suspend fun <T> runCatchingWithTimeout(timeout: Duration, block: suspend () -> T): Result<T> =
    Timeouts.resultWithin(timeout, block)
