package unnamed

import com.rb.rocketbook.R

object AppUtils {
    /** The first [maxLength] characters of [text]. */
    @JvmStatic
    fun truncate(maxLength: Int, text: String): String = if (text.length > maxLength) text.substring(0, maxLength) else text

    /** The drawable of a destination icon (ic_icon_<icon>), or 0 when the app has none. */
    @JvmStatic
    fun getIconResource(icon: String): Int =
        runCatching { R.drawable::class.java.getField("ic_icon_" + icon.lowercase()).getInt(null) }.getOrDefault(0)
}
