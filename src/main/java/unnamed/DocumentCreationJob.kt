/*
 * Builds an unsaved Document from the loose pages at the scan mode's location and hands it to the
 * activity's sync view model. It then launches the given intent through the activity's intent
 * handler. It runs as a suspend lambda that receives a coroutine scope, which it never uses.
 */
package unnamed

import android.content.Intent
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.ScanMode.Companion.location
import com.rb.rocketbook.ui.scan.ScanActivity
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class DocumentCreationJob(
    private val activity: ScanActivity,
    private val intent: Intent,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val documentId = UUID(0L, 0L)
        val filterDeleted = activity.dataProvider()
        val location: Location = activity.scanMode.location
        val looseDocumentData = filterDeleted.getSourceFor(location).openDocument()

        // Pages are ordered by ascending created time, so the oldest page comes first.
        val pages = looseDocumentData.sortedBy { it.created }
        val document = Document(
            id = documentId,
            filename = "",
            pages = pages,
            tags = emptyList(),
            location = location
        )

        activity.documentSyncViewModel.setDocument(document)

        // The view model already holds the document when the intent is launched.
        activity.intentHandler.launch(intent)
    }
}
