/*
 * Shorthands for private SharedPreferences files, removing a key through an asynchronous apply(),
 * Gson text, and dropping several map keys in turn.
 */
package extensions

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

fun Context.preferences(name: String): SharedPreferences = getSharedPreferences(name, Context.MODE_PRIVATE)

fun SharedPreferences.remove(key: String) = edit().remove(key).apply()

fun Gson.toJsonString(o: Any?): String = toJson(o)

fun <K> MutableMap<K, *>.removeKeys(keys: Collection<K>) {
    keys.forEach { remove(it) }
}
