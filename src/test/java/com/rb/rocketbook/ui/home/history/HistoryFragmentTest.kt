package com.rb.rocketbook.ui.home.history

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.ui.home.HomeActivity
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.ConfirmDeleteDialogFragment
import unnamed.DestinationStore
import unnamed.UserSession

/**
 * The history tab lists the scans kept here and in the cloud (the REMOTE store, the Firestore
 * stand-in), finds nothing for a search with no hits, deletes a selected synced scan from both, and
 * takes its listener off the store when left.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {

    private fun scan(name: String, created: Long, location: Location): Document {
        val page = Page(UUID.randomUUID(), "$name.jpg", "f1", 0, OCRInfo("", "", null), PageMetadata.empty,
            analytics = emptyMap(), location = location)
        return Document(UUID.randomUUID(), name, listOf(page), emptyList(), created = Date(created), location = location)
    }

    @Test
    fun scansListedSearchedAndDeleted() {
        val app = RuntimeEnvironment.getApplication()
        await { UserSession(app).signUp("history${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val meeting = scan("Meeting notes", 1000, Location.LOCAL)
        val budget = scan("Budget", 2000, Location.REMOTE)
        await {
            storage.updatePages(meeting.pages + budget.pages)
            storage.updateDocuments(listOf(meeting, budget))
        }

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.navigateToDestination("history", null)
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val history = host.childFragmentManager.primaryNavigationFragment as HistoryFragment
        idleUntil { history.documents.size == 2 }
        assertEquals(listOf("Budget", "Meeting notes"), history.documents.map { it.filename })

        // A search with no hits shows the no-results view instead of the list.
        history.binding.searchBar.setQuery("invoice", false)
        idleUntil { history.binding.noResultsView.visibility == View.VISIBLE }
        history.binding.searchBar.setQuery("", false)
        idleUntil { history.binding.recyclerView.visibility == View.VISIBLE && history.adapter.itemCount == 2 }

        // Selecting the synced scan and confirming its deletion removes it from the cloud and the list.
        history.multiScanSelector.enter()
        history.multiScanSelector.toggle(budget.id)
        idleUntil { history.binding.selectionBar.root.visibility == View.VISIBLE }
        history.binding.selectionBar.deleteButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = history.childFragmentManager.fragments.filterIsInstance<ConfirmDeleteDialogFragment>().single()
        (confirm.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { history.documents.size == 1 }
        assertEquals(listOf(meeting.id), await { storage.collectLocations(*Location.getNormalLocations()) }.map { it.id })

        // Going back home clears the history's view model, which takes its listener off the store.
        val listeners = DestinationStore::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(storage) as List<*>
        val open = listeners.size
        activity.navigateToDestination("home", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(open - 1, listeners.size)
    }
}
