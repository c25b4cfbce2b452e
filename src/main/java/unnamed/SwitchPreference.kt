package unnamed

/**
 * An on/off setting kept in the user's preferences under [key] (ScanSettingsFragment lists it as a
 * switch row with [titleRes] and [descriptionRes]; HomeActivity reads and turns off shake-to-scan
 * through it). [listener] hears each value the user sets.
 */
class SwitchPreference(
    private val preferences: PreferenceReader,
    val key: String,
    private val defaultValue: Boolean,
    val titleRes: Int,
    val descriptionRes: Int,
    val listener: ((Boolean) -> Unit)?,
) {
    fun getValue(): Boolean = preferences.getBoolean(key, defaultValue)

    fun persist(value: Boolean) = preferences.putBoolean(key, value)
}
