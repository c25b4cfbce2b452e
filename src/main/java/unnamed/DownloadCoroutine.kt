/*
 * Holds two suspend operations that each cast owner to a different type: loading a document's
 * pages concurrently for a HistoryFragment, and saving a downloaded profile picture for a
 * ProfilePictureManager. Calling the one that doesn't match the owner throws ClassCastException.
 */
package unnamed

import com.rb.rocketbook.manager.ProfilePictureManager
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.ui.home.history.HistoryFragment
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import okhttp3.Response

class DownloadCoroutine(private val owner: Any) {
    suspend fun loadPages(scope: CoroutineScope, document: Document) = document to run {
        mapAsync(scope, document.pages, ErrorHandler(owner as HistoryFragment))
            .awaitAll()
    }
    suspend fun saveStream(response: Response, stream: InputStream): Result<Long> {
        // A missing content-type header throws here, before any file is created.
        val contentType = response.header("content-type")!!
        val manager = owner as ProfilePictureManager
        // Any type other than JPEG is saved to the PNG file.
        val target = if (ProfilePictureManager.isJpeg(contentType)) manager.jpegFile else manager.pngFile
        tryCreateFile(target)
        val result = withContext(Dispatchers.IO) {
            runCatching { target.outputStream().use { stream.copyTo(it) } }
        }
        // A partly written file is removed when the copy fails
        if (result.exceptionOrNull() != null) {
            deleteRecursively(target)
        }
        return result
    }
}
