/*
 * Seeds the store directly rather than scanning: two pages are saved loose, the first is also
 * wrapped in a loose document, and the second is left in no document. ReviewActivity is then
 * started on a plain intent. The test polls its NavHostFragment's primary fragment until the
 * ReviewFragment holds two documents, then checks the list and toolbar before pressing the store
 * button. The storage is taken through the Hilt-generated app component's storage provider, the
 * same route the app uses.
 */
package com.rb.rocketbook.ui.review

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import androidx.work.WorkManager
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.ScanMode
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.PostConfirmationDialogFragment
import unnamed.getDocuments
import unnamed.savePage

/**
 * The review of a scan session that made two documents (a scanned document and the pages taken
 * after it, still loose): ReviewActivity's rebuild step hands them to the review list; with no
 * destinations picked, its button stores them, which moves them out of the loose locations and
 * shows the post-confirmation sheet.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewFragmentTest {

    @Test
    fun sessionOfTwoScansIsReviewedAndStored() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val pages = (1..2).map { n ->
            await {
                storage.savePage(Page(UUID(0, 0), "scan$n.jpg", "", 0, OCRInfo(), PageMetadata.empty, Date(n * 1000L),
                    analytics = mapOf("Page_Marked" to "0"), location = Location.LOOSE_ROCKETBOOK), ScanMode.ROCKETBOOK)
            }
        }
        // The document's date of 500 ms comes before both pages' dates of 1000 and 2000 ms, and it
        // claims only the first page, so the review should show it plus a second document made of
        // the leftover page.
        await { storage.updateDocuments(listOf(Document(UUID.randomUUID(), "Notes", listOf(pages[0]), emptyList(), Date(500L), location = Location.LOOSE_ROCKETBOOK))) }

        val activity = Robolectric.buildActivity(ReviewActivity::class.java, Intent(app, ReviewActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? ReviewFragment)?.documents?.size == 2 }
        val review = host.childFragmentManager.primaryNavigationFragment as ReviewFragment
        // Three adapter items for two documents: the list shows one item beyond the documents
        // themselves, and the wait lets the adapter catch up with the fragment's documents.
        idleUntil { review.binding.recyclerView.adapter!!.itemCount == 3 }
        // The title counts documents (2), not adapter items (3).
        assertEquals("2 scans to review", review.binding.toolbar.binding.title.text.toString())
        assertEquals(activity.getString(R.string.review_store_scans), review.binding.sendButton.text.toString())

        review.binding.sendButton.performClick()
        idleUntil { review.childFragmentManager.fragments.any { it is PostConfirmationDialogFragment } }
        assertTrue(review.childFragmentManager.fragments.any { it is PostConfirmationDialogFragment })
        // Both loose locations are read together; an empty result means the press moved every
        // reviewed document out of them.
        assertTrue(await { storage.getDocuments(Location.LOOSE_ROCKETBOOK, Location.LOOSE_BEACONS) }.isEmpty())
        assertEquals(false, activity.hasUnsavedScans)
    }
}
