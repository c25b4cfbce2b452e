package unnamed

import android.content.Intent
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.ui.scan.ScanActivity
import java.util.UUID

/**
 * Builds one document from the loose pages and hands it to the sync view model before the intent
 * is handled.
 */
class DocumentCreationJob(
    private val activity: ScanActivity,
    private val intent: Intent
) {
    suspend fun run() {
        val documentId = UUID(0L, 0L)
        val filterDeleted = activity.documentStore()
        val looseDocumentData = DocumentRepository.getLoosePages(filterDeleted as DocumentRepository)

        // Pages are sorted here, so the document keeps this order rather than the store's.
        val pages = looseDocumentData.sortedWith(LoosePageComparator(0))
        val location: Location = ScanMode.Companion.getLocation(activity.currentScanMode())
        val document = Document(
            id = documentId,
            title = "",
            pages = pages,
            annotationLayersMetadata = emptyList(),
            location = location,
            password = ""
        )

        // Set first, so the intent handler runs with this document already in place.
        activity.documentSyncViewModel.setDocument(document)

        ScanLauncher.handleIntent(
            activity.intentHandler,
            activity,
            intent
        )
    }
}
