package files

import java.io.File
import java.io.InputStream
import java.io.OutputStream

/** The file [names] below [dir], e.g. getFile(filesDir, "update", "android-version.json"). */
fun getFile(dir: File, vararg names: String): File = names.fold(dir) { parent, name -> File(parent, name) }

/** Opens the file for writing, making its folder first. */
fun openOutputStream(file: File): OutputStream {
    file.parentFile?.mkdirs()
    return file.outputStream()
}

/** Copies the whole input into the output, then closes the output. */
fun copyStream(output: OutputStream, input: InputStream) {
    output.use { input.copyTo(it) }
}
