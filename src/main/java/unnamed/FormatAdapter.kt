package unnamed

import java.util.Date

/**
 * Formats epoch milliseconds through a [DateFormatter].
 */
class FormatAdapter(val kind: Int, val formatter: DateFormatter) {
    fun format(millis: Long): String = formatter.format(Date(millis))
}
