/*
 * Processes one file through the cloud sync, passing true when mode is 0, then reports the result
 * to the callback.
 */
package unnamed

import java.io.File

class ProcessFileCoroutine(
    private val callback: FileResultCallback,
    private val file: File,
    private val fileStore: CloudFileSync,
    private val mode: Int
) {
    suspend fun run() {
        val result = fileStore.process(file, mode == 0)
        callback.onResult(file, result)
    }
}
