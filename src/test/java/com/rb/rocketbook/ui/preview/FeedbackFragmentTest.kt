package com.rb.rocketbook.ui.preview

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.JsonParser
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.ui.review.ReviewActivity
import com.rb.rocketbook.util.WebUtil
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.DocumentSyncViewModel
import unnamed.StorageRepository
import unnamed.ThanksDialog
import unnamed.putPages
import unnamed.savePage

/**
 * Feedback on a scan, opened with the arguments the preview gives it after its "how did this scan
 * come out?" answer (PreviewFragment navigates to nav_feedback with the document's pages and the
 * rating). The preview screen is not in the build yet, so the entry is the scan's review host,
 * ReviewActivity, whose rebuild step makes the scanned page a document; its navigation host then
 * enters the preview graph at nav_feedback. Sending stores the page and the description in
 * Firebase Storage (the stand-in) and mails the support address through the backend.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackFragmentTest {

    @Test
    fun feedbackIsStoredAndMailed() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val user = component.localUserProvider.get()
        await { user.signUp("feedback${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        val storage = component.storageProvider.get()
        val page = await {
            storage.savePage(Page(UUID(0, 0), "scan1.jpg", "", 0, OCRInfo(), PageMetadata.empty, Date(1000L),
                analytics = mapOf("Page_Marked" to "0"), location = Location.LOOSE_ROCKETBOOK), ScanMode.ROCKETBOOK)
        }
        storage.getPageFile(page).apply { parentFile?.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }

        val activity = Robolectric.buildActivity(ReviewActivity::class.java, Intent(app, ReviewActivity::class.java)).setup().get()
        val viewModel = ViewModelProvider(activity)[DocumentSyncViewModel::class.java]
        idleUntil { viewModel.copyCurrentDocument() != null }
        val args = Bundle().apply {
            putPages(viewModel.copyCurrentDocument()!!.pages)
            putInt("rating", 2)
        }
        // PreviewFragment's feedback answer navigates to nav_feedback with these arguments; with
        // the preview screen out of the build, the preview graph is entered at nav_feedback.
        val graph = activity.navController.navInflater.inflate(R.navigation.preview_navigation).apply { setStartDestination(R.id.nav_feedback) }
        activity.navController.setGraph(graph, args)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val feedback = host.childFragmentManager.primaryNavigationFragment as FeedbackFragment
        val binding = feedback.binding

        // below 5 stars the issues show; "Other" needs its text before sending is allowed
        assertTrue(binding.issuesLayout.isShown)
        binding.blurryCheckBox.isChecked = true
        binding.otherCheckBox.isChecked = true
        assertFalse(binding.sendButton.isEnabled)
        binding.otherInput.setText("  corner cut off ")
        assertTrue(binding.sendButton.isEnabled)

        binding.sendButton.performClick()
        idleUntil { feedback.childFragmentManager.fragments.any { it is ThanksDialog } }
        assertTrue(feedback.childFragmentManager.fragments.any { it is ThanksDialog })

        val client = component.userClientProvider.get()
        val mail = JsonParser.parseString(await { client.execute(WebUtil.getRequestFromUrl("https://api.scanapp.example/email/sent")) }.getOrThrow())
            .asJsonArray.last().asJsonObject
        assertEquals("support@company.example", mail["personalizations"].asJsonArray[0].asJsonObject["to"].asJsonArray[0].asJsonObject["email"].asString)
        val html = mail["content"].asJsonArray[0].asJsonObject["value"].asString
        assertTrue(html, html.contains("Rating: 2 / 5<br/>- is blurry<br/>- corner cut off<br/>"))
        val folder = Regex("gs://feedback-bucket.example/${user.getObjectId()}/([0-9-]+)").find(html)!!.groupValues[1]

        val bucket = StorageRepository("gs://feedback-bucket.example", component.firebaseAuthenticatorProvider.get(), true)
        assertEquals(setOf(page.filename, "description.txt"), await { bucket.list(folder) }.getOrThrow().toSet())
    }
}
