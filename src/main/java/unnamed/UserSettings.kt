package unnamed

import android.content.SharedPreferences

/**
 * A boolean setting of the signed-in user, kept under [key]; [commit] tells whether a change is
 * written at once (commit) or in the background (apply).
 */
class BooleanSetting(val preferences: SharedPreferences, val key: String, val commit: Boolean) {
    fun isEnabled(): Boolean = preferences.getBoolean(key, false)
}

/** The user's own settings, kept with the session (cleared when the user logs out). */
val UserSession.settings: OcrAiSetting get() = OcrAiSetting(preferences)

/** The recognition engine the backend's experiments pick for this user ("ocrAi"). */
val UserSession.ocrEnginePreference: OcrAiSetting get() = OcrAiSetting(preferences)

/** Whether the backend's experiments offer this user cloud backup. */
val UserSession.cloudBackupPreference: BooleanSetting get() = BooleanSetting(preferences, "cloudBackup", false)
