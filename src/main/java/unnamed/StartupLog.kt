package unnamed

import java.util.LinkedList

/**
 * Collects the startup log: each line carries its time, the time since the previous line and the
 * time since the start.
 */
class StartupLog : StartupLogger {
    var startTime: Long = 0L
    var lastTime: Long = 0L
    lateinit var lines: LinkedList<String>
    lateinit var formatter: TimestampFormatter

    override fun log(message: String) {
        val now = System.currentTimeMillis()
        lines.add("${formatter.format(now)} +${now - lastTime}ms (${now - startTime}ms) $message")
        lastTime = now
    }
}
