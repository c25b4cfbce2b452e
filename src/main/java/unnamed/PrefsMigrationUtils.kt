package unnamed

import android.content.SharedPreferences
import com.google.gson.Gson

/** Helpers for copying values between preference stores. */
object PrefsMigrationUtils {

    /** Every key of the store; reading an encrypted store that can't be decrypted throws. */
    @JvmStatic
    fun getAllKeys(prefs: SharedPreferences): Set<String> = prefs.all.keys

    /** Writes every value with its own type and commits. */
    @JvmStatic
    fun putAll(prefs: SharedPreferences, values: Map<String, *>) {
        val editor = prefs.edit()
        for ((key, value) in values) {
            when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
                null -> editor.remove(key)
            }
        }
        editor.commit()
    }

    @JvmStatic
    fun removeKey(prefs: SharedPreferences, key: String) {
        prefs.edit().remove(key).commit()
    }

    /** Stores value as JSON under key. */
    @JvmStatic
    fun putObject(editor: SharedPreferences.Editor, key: String, value: Any?) {
        editor.putString(key, Gson().toJson(value))
    }

    @JvmStatic
    fun putString(prefs: SharedPreferences, key: String, value: String?) {
        prefs.edit().putString(key, value).commit()
    }

    @JvmStatic
    fun putLong(prefs: SharedPreferences, key: String, value: Long) {
        prefs.edit().putLong(key, value).commit()
    }

    /** Stores value as JSON under key and commits. */
    @JvmStatic
    fun putJson(prefs: SharedPreferences, key: String, value: Any?) {
        prefs.edit().putString(key, JsonFactory.toJson(value)).commit()
    }
}
