/*
 * Serializes a value into the file, refusing once the source is closed.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream

class SyncedFileWriter(file: File, serializer: StoreSerializer) : FileSource(file, serializer) {

    suspend fun writeContent(value: Any?) {
        if (closed.get()) {
            error("This scope has already been closed.")
        }
        FileOutputStream(file).use {
            serializer.writeTo(value, OutputStreamWrapper(it, 6))

            // Syncs the descriptor so the bytes reach storage before use closes the stream.
            it.fd.sync()
        }
    }
}
