package unnamed

import java.io.File

object CommonUtils2 {
    private const val ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    /** A random string of [length] letters and digits. */
    @JvmStatic
    fun randomAlphanumeric(length: Int): String =
        (1..length).map { ALPHANUMERIC.random() }.joinToString("")

    /** Makes [file]'s directory and leaves [file] new and empty. */
    @JvmStatic
    fun prepareFile(file: File) {
        file.parentFile?.mkdirs()
        file.delete()
        file.createNewFile()
    }
}
