/*
 * Checks that a loose scan is sent from the confirmation screen. One page is saved straight into
 * the store before ReviewActivity is built, so the review has a page to rebuild into the preview.
 * The test then follows the nav host's primary fragment from PreviewFragment to
 * PreviewConfirmationFragment and ends at the WorkManager queue. WorkManager is set up with an
 * executor that runs nothing, so queued work stays waiting to be checked.
 */
package com.rb.rocketbook.ui.preview

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.service.work.UploadWorker
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.ui.review.ReviewActivity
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
import unnamed.PostConfirmationDialogFragment
import unnamed.savePage

/**
 * Sending a scan from its preview: a page scanned loose goes through the review's rebuild into the
 * preview (scan flow, no destinations yet: send as a file type); Send opens the confirmation, and
 * its Send queues the upload for UploadWorker and shows the post-confirmation message.
 */
@RunWith(RobolectricTestRunner::class)
class PreviewConfirmationFragmentTest {

    @Test
    fun sendFromTheConfirmationQueuesTheUpload() {
        val app = RuntimeEnvironment.getApplication()
        // Granted before any screen is built, in case it checks network state.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        // workers are not run here: only the queue is looked at
        WorkManager.initialize(app, Configuration.Builder().setExecutor { }.build())
        // The store is reached through the application's generated Hilt component, not injected
        // into the test.
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val page = Page(UUID(0, 0), "scan1.jpg", "", 0, OCRInfo(), PageMetadata.empty, Date(1000L),
            analytics = mapOf("Page_Marked" to "0"), location = Location.LOOSE_ROCKETBOOK)
        // await holds the test until the save finishes, so the page exists before the review looks
        // for loose pages.
        await { storage.savePage(page, ScanMode.ROCKETBOOK) }

        val activity = Robolectric.buildActivity(ReviewActivity::class.java, Intent(app, ReviewActivity::class.java)).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        // The wait is for the click listener, not just the fragment: a click before the listener
        // is set would do nothing.
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? PreviewFragment)?.binding?.actionButton?.hasOnClickListeners() == true }
        (host.childFragmentManager.primaryNavigationFragment as PreviewFragment).binding.actionButton.performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is PreviewConfirmationFragment }
        val confirmation = host.childFragmentManager.primaryNavigationFragment as PreviewConfirmationFragment
        // With no destinations yet the scan is sent as a file type, and "PDF" is the one shown.
        assertEquals("PDF", confirmation.binding.title.text.toString())

        confirmation.binding.primaryButton.performClick()
        // The post-confirmation dialog appears only after Send has been handled, so the queue is
        // read after that.
        idleUntil { confirmation.childFragmentManager.fragments.any { it is PostConfirmationDialogFragment } }
        // single() fails on zero or on several uploads tagged with UploadWorker's class name, and
        // the state stays ENQUEUED because no worker ever runs.
        val work = WorkManager.getInstance(app).getWorkInfosByTag(UploadWorker::class.java.name).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
    }
}
