package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class ShareFileManager(
    private val context: Context,
    private val cleaner: FilesCleaner,
) {
    private val shareDir = File(context.cacheDir, "share")

    suspend fun prepareShareFiles(
        items: List<File>,
        handler: DocumentActionHandler,
    ): List<File> {
        // Each call writes into its own subdirectory with a random three-character name, so
        // separate shares keep separate files.
        val shareDir = File(shareDir, randomAlphanumeric(3))
        val results =
            switchContext(IoScheduler) {
                items.map { item ->
                    val rawSize = handler.widthFor(item)
                    item.toScaledWidth(shareDir, rawSize)
                }
            }

        // The batch directory and the whole share directory are both scheduled for removal after
        // FilesCleaner.cleanupDelay.
        cleaner.schedule(shareDir, FilesCleaner.cleanupDelay)
        cleaner.schedule(this.shareDir, FilesCleaner.cleanupDelay)

        return results
    }

    fun buildShareIntent(items: List<File>): IntentHolder {
        val uris = items.map { item ->
            runCatching { FileProvider.d(context, item) }.getOrElse {
                Uri.fromFile(item)
            }
        }

        // One MIME type covers every stream in the intent.
        val mimeType = items.forFiles()

        val builder =
            IntentHolder(context).apply {
                (intent as Intent).type = mimeType
                for (uri in uris) {
                    addStream(uri)
                }
            }

        return builder
    }
}
