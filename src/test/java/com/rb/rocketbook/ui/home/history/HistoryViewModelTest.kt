package com.rb.rocketbook.ui.home.history

import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import dagger.hilt.internal.GeneratedComponentManager
import java.util.UUID
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppComponent
import unnamed.HistoryViewModel
import unnamed.deleteDocuments

/**
 * The history's list (HistoryFragment's view model) over the app's store: scans saved locally and in
 * the cloud are listed, one is found by its name, a search with no hits lists nothing, and deleted
 * scans leave the list and both stores.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryViewModelTest {

    @Test
    fun savedScanIsListedSearchedAndDeleted() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val page = Page(UUID.randomUUID(), "scan.jpg", "f1", 0, OCRInfo("", "", null), PageMetadata.empty,
            analytics = emptyMap(), location = Location.LOCAL)
        val document = Document(UUID.randomUUID(), "Meeting notes", listOf(page), emptyList(), location = Location.LOCAL)
        // A scan kept in the cloud (the REMOTE store is the Firestore stand-in).
        val synced = document.copy(id = UUID.randomUUID(), filename = "Budget", location = Location.REMOTE,
            pages = listOf(page.copy(id = UUID.randomUUID(), location = Location.REMOTE)))
        await {
            storage.updatePages(document.pages + synced.pages)
            storage.updateDocuments(listOf(document, synced))
        }

        val viewModel = HistoryViewModel(app)
        idleUntil { viewModel.documents.value.size == 2 }
        assertEquals(setOf(document.id, synced.id), await { viewModel.items.first() }.map { it.id }.toSet())

        viewModel.searchString.value = "meeting"
        assertEquals(listOf(document.id), await { viewModel.items.first() }.map { it.id })
        viewModel.searchString.value = "invoice"
        assertTrue(await { viewModel.items.first() }.isEmpty())

        await { storage.deleteDocuments(listOf(document, synced)) }
        idleUntil { viewModel.documents.value.isEmpty() }
        assertTrue(await { storage.collectLocations(*Location.getNormalLocations()) }.isEmpty())
    }
}
