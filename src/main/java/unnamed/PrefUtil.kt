package unnamed

import android.content.SharedPreferences

object PrefUtil {
    @JvmStatic
    fun getString(prefs: SharedPreferences, key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun putLong(prefs: SharedPreferences, key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun remove(prefs: SharedPreferences, key: String) {
        prefs.edit().remove(key).apply()
    }
}
