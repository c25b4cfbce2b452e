@file:JvmName("Prefs")

package unnamed

import android.content.SharedPreferences

/** Writes one string preference (null removes it) and applies the change. */
fun SharedPreferences.putString(key: String, value: String?) {
    edit().putString(key, value).apply()
}

/** Writes one boolean preference and applies the change. */
fun SharedPreferences.putBoolean(key: String, value: Boolean) {
    edit().putBoolean(key, value).apply()
}

/** Writes one int preference and applies the change. */
fun SharedPreferences.putInt(key: String, value: Int) {
    edit().putInt(key, value).apply()
}

/** Removes one preference and applies the change. */
fun SharedPreferences.removeKey(key: String) {
    edit().remove(key).apply()
}
