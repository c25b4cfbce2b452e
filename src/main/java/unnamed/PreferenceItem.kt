package unnamed

import androidx.annotation.StringRes

/**
 * One setting of the scan settings list: the key it is kept under, its default and its title.
 * With only a title (0 key) it is a plain text row.
 */
open class PreferenceItem(
    @JvmField val defaultValue: Any?,
    @JvmField val key: String,
    @StringRes @JvmField val titleRes: Int,
) {
    constructor(@StringRes titleRes: Int) : this(null, "", titleRes)

    @JvmField
    val prefKey: String = key

    /** The stored value as text (list preferences read it from their store). */
    open fun buildLookupKey(): String? = null
}

/** A whole-number setting kept in the user's preferences under [key], between [min] and [max]. */
class IntInputPreference(
    private val preferences: PreferenceReader,
    key: String,
    defaultValue: Int,
    @StringRes titleRes: Int,
    val min: Int,
    val max: Int,
    val listener: ((Int) -> Unit)?,
) : PreferenceItem(defaultValue, key, titleRes) {
    fun getValue(): Int = preferences.getPreferences().getInt(key, defaultValue as Int)

    fun persist(value: Int) = preferences.getPreferences().edit().putInt(key, value).apply()
}

/**
 * A row of the scan settings list (PreferenceAdapter): [kind] 30 the description at the top, 22 a
 * section title, 21 the section for eligible users, 27 the setting [item].
 */
class PreferenceRow(@StringRes @JvmField val titleRes: Int, @JvmField val item: PreferenceItem?, @JvmField val kind: Int)
