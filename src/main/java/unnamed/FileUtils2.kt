package unnamed

import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.toDuration
import kotlin.time.toDurationUnit

/** File helpers. */
object FileUtils2 {
    /** Makes the folder and its parents; an existing folder is fine. */
    @JvmStatic
    fun createDirectories(dir: File) {
        Files.createDirectories(dir.toPath())
    }

    /** Deletes a file or a whole folder. */
    @JvmStatic
    fun deleteRecursively(file: File): Boolean = file.deleteRecursively()

    @JvmStatic
    fun durationFromInt(value: Int, unit: TimeUnit): Duration = value.toDuration(unit.toDurationUnit())

    @JvmStatic
    fun durationFromLong(value: Long, unit: TimeUnit): Duration = value.toDuration(unit.toDurationUnit())

    /** The name's extension with its dot (".jpg"), or "" when it has none. */
    /** Makes the file (and its folder) when it is missing; a failure is ignored. */
    @JvmStatic
    fun tryCreateFile(file: File): Boolean = runCatching { file.parentFile?.mkdirs(); file.createNewFile() }.getOrDefault(false)

    @JvmStatic
    fun getExtension(file: File): String = file.extension.let { if (it.isEmpty()) "" else ".$it" }
}

/** A [Duration] in a [TimeUnit], with its fraction (1500 ms in seconds is 1.5). */
object TimeSpan {
    @JvmStatic
    fun toDouble(duration: Duration, unit: TimeUnit): Double = duration.toDouble(unit.toDurationUnit())
}
