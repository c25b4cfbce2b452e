package unnamed

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * The app's JSON helper over Gson.
 */
object JsonFactory {
    @JvmField
    val gson: Gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /**
     * The shared Gson, or one that pretty-prints (for text shown to people).
     */
    @JvmStatic
    fun create(prettyPrinting: Boolean): Gson =
        if (prettyPrinting) gson.newBuilder().setPrettyPrinting().create() else gson

    /**
     * Null for null, blank or unparseable text.
     */
    inline fun <reified T> fromJson(json: String?): T? {
        if (json == null) return null
        return try {
            gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
        } catch (e: JsonParseException) {
            null
        }
    }
}
