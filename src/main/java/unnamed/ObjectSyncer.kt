package unnamed

import android.content.SharedPreferences

/** Plain reads and writes of string values in a preferences store. */
object ObjectSyncer {
    fun read(prefs: SharedPreferences, key: String): String? = prefs.getString(key, null)

    fun write(prefs: SharedPreferences, key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun remove(prefs: SharedPreferences, key: String) {
        prefs.edit().remove(key).apply()
    }

    fun keys(prefs: SharedPreferences): Set<String> = prefs.all.keys
}
