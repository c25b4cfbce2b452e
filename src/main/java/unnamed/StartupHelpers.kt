package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

/** Helpers of the application's start. */
object StartupHelpers {

    /** The rule that moves shared_prefs/name to its package-prefixed name. */
    @JvmStatic
    fun prefixedPrefs(packageName: String, name: String): FilePair = FilePair(name, "$packageName.$name")

    /**
     * Applies the stored appearance ("nightMode": "light", "dark", else the system's); with
     * recreate the change is applied to the running activities at once.
     */
    @JvmStatic
    fun configure(context: Context, appPreferences: AppPreferences, recreate: Boolean) {
        val mode = when (appPreferences.prefs().getString("nightMode", null)) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        if (recreate || AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode)
        }
    }
}
