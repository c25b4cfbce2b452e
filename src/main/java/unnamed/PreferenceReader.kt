package unnamed

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The user's settings: the shared preferences that the settings screens write, read by key.
 */
class PreferenceReader(val context: Context) {

    fun getPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = getPreferences().getBoolean(key, defaultValue)

    /** The switch whose key is this string resource; off when never set. */
    fun getBoolean(keyRes: Int): Boolean = getBoolean(context.getString(keyRes), false)

    fun putBoolean(key: String, value: Boolean) {
        getPreferences().edit().putBoolean(key, value).apply()
    }

    fun putString(key: String, value: String?) {
        getPreferences().edit().putString(key, value).apply()
    }

    companion object {
        /** The string set under [key], empty when never written. */
        @JvmStatic
        fun readStringSet(prefs: SharedPreferences, key: String): Set<String> = prefs.getStringSet(key, null).orEmpty()
    }
}
