package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A date pattern; a null locale or time zone means the device's. The last argument is the
 * default-argument mask of the call site.
 */
class DateFormatter(pattern: String, locale: Locale?, timeZone: TimeZone?, mask: Int) {
    private val format = SimpleDateFormat(pattern, locale ?: Locale.getDefault()).also {
        it.timeZone = timeZone ?: TimeZone.getDefault()
    }

    @Synchronized
    fun format(date: Date): String = format.format(date)
}
