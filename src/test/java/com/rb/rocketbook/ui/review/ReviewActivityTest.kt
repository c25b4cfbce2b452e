package com.rb.rocketbook.ui.review

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.ScanMode
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppComponent
import unnamed.DocumentSyncViewModel
import unnamed.savePage

/**
 * The review after a scan: two pages scanned in a row lie loose in the store (saved as the scan
 * screen saves them); ReviewActivity's rebuild step makes them one document, in the order taken,
 * and hands it to the document view model the preview shows.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewActivityTest {

    @Test
    fun scannedPagesBecomeTheDocumentToPreview() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val scanned = (1..2).map { n ->
            val page = Page(UUID(0, 0), "scan$n.jpg", "", 0, OCRInfo(), PageMetadata.empty, Date(n * 1000L),
                analytics = mapOf("Page_Marked" to "0"), location = Location.LOOSE_ROCKETBOOK)
            await { storage.savePage(page, ScanMode.ROCKETBOOK) }
        }

        val activity = Robolectric.buildActivity(ReviewActivity::class.java, Intent(app, ReviewActivity::class.java)).setup().get()
        val viewModel = ViewModelProvider(activity)[DocumentSyncViewModel::class.java]
        idleUntil { viewModel.copyCurrentDocument() != null }

        val document = viewModel.copyCurrentDocument()!!
        assertEquals(scanned.map { it.id }, document.pages.map { it.id })
        assertEquals(Location.LOOSE_ROCKETBOOK, document.location)
    }
}
