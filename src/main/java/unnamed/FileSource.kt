/*
 * Reads a value from a file through a DataSerializer until closed, after which reads throw; a
 * missing file yields the serializer's default value.
 */
package unnamed

import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

internal open class FileSource<T>(
  val file: File,
  val serializer: DataSerializer<T>,
) : DataSource<T> {
  private val closed = AtomicBoolean(false)

  override suspend fun readData(): T {
    if (closed.get()) {
      throw IllegalStateException("This scope has already been closed.")
    }

    try {
      return file.inputStream().use { stream ->
        serializer.readFrom(stream)
      }
    } catch (fNotFound: FileNotFoundException) {
      // Retry once if the file does exist, otherwise fall back to the default value.
      file.exists().let { yes ->
        if (yes) {
          return file.inputStream().use { stream ->
            serializer.readFrom(stream)
          }
        }
      }
    }

    // Reached only when the file was not found and still does not exist; other read errors
    // propagate.
    return serializer.defaultValue
  }

  override fun close() {
    closed.set(true)
  }
}
