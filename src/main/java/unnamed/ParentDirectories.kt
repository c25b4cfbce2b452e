package unnamed

import java.io.File

/** Creates the missing parent directories of this file. */
fun File.createParentDirectories() {
    parentFile?.mkdirs()
}
