package time

/**
 * Formats elapsed times for the log lines that CameraXHandler writes.
 */
object Clock {
    fun format(millis: Long): String = "$millis ms"
}
