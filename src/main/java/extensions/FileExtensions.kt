package extensions

import java.io.File

/** Deletes the file or directory with its contents; a failure leaves what could not be deleted. */
fun File.deleteSafely(): Boolean = runCatching { deleteRecursively() }.getOrDefault(false)
