package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.app.ShareCompat.IntentBuilder
import com.rb.rocketbook.util.FileUtil
import com.rb.rocketbook.util.FilesCleaner
import java.io.File

class ShareFileManager(
    private val context: Context,
    private val cleaner: FilesCleaner,
) {
    private val shareDir = File(context.cacheDir, "share")

    fun buildShareIntent(items: List<File>): IntentBuilder {
        val uris = items.map { item ->
            runCatching { FileProvider.getUriForFile(context, context.packageName + ".fileprovider", item) }.getOrElse {
                Uri.fromFile(item)
            }
        }

        // One MIME type covers every stream in the intent.
        val mimeType = items.map(FileUtil::getMimeType).distinct().singleOrNull() ?: "*/*"

        val builder =
            IntentBuilder(context).apply {
                (intent as Intent).type = mimeType
                for (uri in uris) {
                    addStream(uri)
                }
            }

        return builder
    }

    /**
     * Shares a copy of [file] named [name] with [text] through the system chooser (the developer
     * screen's startup report). The copy sits in its own folder under the share folder, both
     * cleaned up after FilesCleaner's default expiry, as the document shares are.
     */
    fun shareData(file: File, name: String, text: String) {
        val copy = file.copyTo(File(File(shareDir, CommonUtils2.randomAlphanumeric(3)), name), true)
        cleaner.scheduleFile(copy.parentFile!!)
        cleaner.scheduleFile(shareDir)
        val chooser = buildShareIntent(listOf(copy)).setText(text).createChooserIntent()
        context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
