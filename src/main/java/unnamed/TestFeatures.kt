package unnamed

import android.content.SharedPreferences

/**
 * Developer switches, each kept as a boolean under its own name in the "TestFeatures" store.
 */
enum class TestFeatures(val isHidden: Boolean = false) {
    USER_MODE,
    SCAN_EMULATOR,
    SCAN_DEBUG_MODE,
    SCAN_ANIMATION_DEBUG,
    SCAN_CORNERS_DEBUG,
    SCAN_CIRCULAR_ANIMATION,
    SCAN_ANIMATION_FROM_POSITION,
    SCAN_ANIMATION_WITH_ROTATION,
    SHOW_VERTICAL_GUIDELINES,
    SNAPCAST_DEBUG,
    RE_TRANSCRIBE_DELAY,
    DELETE_LOCAL_SCANS_LOGOUT,
    PASSCODE_INACTIVE_TEST,
    BUNDLE_EMPTY_DESTINATION_SCANS,
    EMULATE_LOW_STORAGE,
    EMULATE_SMALL_STORAGE,
    CLOUD_SYNC_HISTORY_ANIMATION,
    SEARCH_FILTER_TAGS,
    END_OF_SUPPORT_SHOW,
    END_OF_SUPPORT_SHOWN;

    val key: String get() = name

    fun isEnabled(): Boolean = prefs?.getBoolean(key, false) ?: false

    fun setEnabled(enabled: Boolean) {
        prefs?.edit()?.putBoolean(key, enabled)?.apply()
    }

    companion object {
        @JvmField
        var prefs: SharedPreferences? = null

        /** Gives the signed-in user's session to features that depend on it. */
        @JvmField
        var userProvider: Function0<*>? = null
    }
}
