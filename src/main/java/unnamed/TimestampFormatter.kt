package unnamed

import java.util.Date

/**
 * Formats the timestamps of log lines: through [adapter], or [formatter] when that fails.
 */
class TimestampFormatter(val adapter: FormatAdapter, val formatter: DateFormatter) {
    fun format(millis: Long): String = runCatching { adapter.format(millis) }.getOrElse { formatter.format(Date(millis)) }
}
