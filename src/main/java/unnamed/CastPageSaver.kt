package unnamed

import com.rb.rocketbook.R
import com.rb.rocketbook.service.work.UploadWorkUtils
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.scan.ScanActivity
import java.util.Date
import java.util.UUID

/**
 * Saves a scanned page as a single-page [Document] tagged [Location.LOOSE_SNAPCAST],
 * titled after the user's cast, and hands it to [UploadWorkUtils].
 */
class CastPageSaver(
    private val activity: ScanActivity,
    private val page: Page,
    private val documentPages: List<DocumentPage>
) {
    suspend fun save() {
        val castResult = activity.castRepository().fetchUserCast()
        // If the cast cannot be fetched, the method returns quietly and nothing is saved or
        // uploaded.
        if (castResult.isFailure) return

        // A cast without a title falls back to the default broadcast name.
        val castTitle = castResult.getOrThrow().title
            ?: activity.getString(R.string.broadcast_my_broadcast)

        // The copy gets a new id and is dated one second before the original page
        val snapCastPage = page.copy(
            id = UUID.randomUUID(),
            created = Date(page.created.time - 1_000),
        )

        // The document takes the copy's creation time and starts with no destinations.
        val document = Document(
            id = UUID.randomUUID(),
            name = castTitle,
            pages = listOf(snapCastPage),
            destinations = emptyList(),
            created = snapCastPage.created,
            location = Location.LOOSE_SNAPCAST,
            destinationName = castTitle,
        )

        // This throws ClassCastException if the data provider is not a DestinationStore.
        val dataProvider = activity.dataProvider() as DestinationStore
        // Destinations are removed before enqueueing, so the upload sees the document without
        // them.
        dataProvider.removeDocumentDestinations(document)

        UploadWorkUtils.enqueueDocumentsWithIcons(
            activity,
            listOf(document),
            documentPages.toSet()
        )
    }
}
