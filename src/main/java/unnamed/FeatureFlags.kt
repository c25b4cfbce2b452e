package unnamed

import android.content.SharedPreferences

/**
 * Flags kept in the app's preferences; [preferences] is null until the app sets it, and every flag
 * then reads false.
 */
object FeatureFlags {
    @JvmField
    var preferences: SharedPreferences? = null

    class Flag(val key: String) {
        fun get(): Boolean = preferences?.getBoolean(key, false) ?: false
    }

    /** Set when this device's Android version loses support. */
    @JvmField
    val END_OF_SUPPORT_SHOW = Flag("endOfSupportShow")

    /** Set once the end-of-support dialog was dismissed. */
    @JvmField
    val END_OF_SUPPORT_SHOWN = Flag("endOfSupportShown")
}
