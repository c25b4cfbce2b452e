package unnamed

import android.content.SharedPreferences

/**
 * An on/off setting kept in the user's preferences under [key] (ScanSettingsFragment lists it as a
 * switch row with [titleRes] and [descriptionRes]; HomeActivity reads and turns off shake-to-scan
 * through it), or in the app preferences for the settings the screen keeps there. [listener] hears
 * each value the user sets.
 */
class SwitchPreference(
    private val store: SharedPreferences,
    key: String,
    defaultValue: Boolean,
    titleRes: Int,
    val descriptionRes: Int,
    val listener: ((Boolean) -> Any?)?,
) : PreferenceItem(defaultValue, key, titleRes) {
    constructor(preferences: PreferenceReader, key: String, defaultValue: Boolean, titleRes: Int, descriptionRes: Int, listener: ((Boolean) -> Any?)?) :
        this(preferences.getPreferences(), key, defaultValue, titleRes, descriptionRes, listener)

    constructor(preferences: AppPreferences, key: String, defaultValue: Boolean, titleRes: Int, descriptionRes: Int, listener: ((Boolean) -> Any?)?) :
        this(preferences.getPreferences(), key, defaultValue, titleRes, descriptionRes, listener)

    fun getValue(): Boolean = store.getBoolean(key, defaultValue as Boolean)

    fun persist(value: Boolean) = store.edit().putBoolean(key, value).apply()
}
