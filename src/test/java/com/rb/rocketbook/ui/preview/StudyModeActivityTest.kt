package com.rb.rocketbook.ui.preview

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.ui.scan.ScanActivity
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
import unnamed.ActivityStudyModeBinding
import unnamed.AppComponent
import unnamed.StudyModeClickListener
import unnamed.getPageCacheFile
import unnamed.savePage

/**
 * Study mode as its click listener opens it from the preview (StudyModeClickListener): the document's
 * pages paired into cards and stored under a key, the key passed as "cloudCardsCode".
 */
@RunWith(RobolectricTestRunner::class)
class StudyModeActivityTest {

    private fun open(code: String) = Robolectric.buildActivity(
        StudyModeActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), StudyModeActivity::class.java).putExtra("cloudCardsCode", code),
    ).setup().get()

    @Test
    fun cardsTurnAndStepThroughPairsOfPages() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        (1..4).forEach { n ->
            val page = Page(UUID(0, 0), "card$n.jpg", "", 0, OCRInfo(), PageMetadata.empty, Date(n * 1000L),
                analytics = emptyMap(), location = Location.LOOSE_ROCKETBOOK)
            await { storage.savePage(page, ScanMode.ROCKETBOOK) }.also { saved ->
                val file = storage.getPageCacheFile(saved).apply { parentFile?.mkdirs() }
                file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
        }
        // The scan screen hands the loose pages to the preview; the study click pairs them into cards.
        val scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        (scan.binding as unnamed.ScanActivityBinding).previewButton.performClick()
        var quickCheck: Intent? = null
        idleUntil { quickCheck = shadowOf(scan).nextStartedActivity; quickCheck != null }
        val previewActivity = Robolectric.buildActivity(PreviewActivity::class.java, quickCheck).setup().get()
        val preview = (previewActivity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as PreviewFragment
        idleUntil { preview.documentViewModel.document?.pages?.size == 4 }
        StudyModeClickListener(preview.documentViewModel.document!!, preview).onClick(preview.binding.root)
        val activity = Robolectric.buildActivity(StudyModeActivity::class.java, shadowOf(previewActivity).nextStartedActivity).setup().get()
        val binding = activity.binding!!
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Front", binding.flipLabel.text.toString())
        assertEquals(View.GONE, binding.previous.visibility)
        assertEquals(View.VISIBLE, binding.next.visibility)

        binding.flip.performClick()
        idleUntil { binding.flipLabel.text.toString() == "Back" && binding.flip.isEnabled }
        assertEquals("Back", binding.flipLabel.text.toString())

        binding.next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, binding.pager.currentItem)
        assertEquals("Front", binding.flipLabel.text.toString())
        assertEquals(View.VISIBLE, binding.previous.visibility)
        assertEquals(View.GONE, binding.next.visibility)
    }

    @Test
    fun unknownCardsCodeClosesTheScreen() {
        StudyModeActivity.cloudCardsByCode.clear()
        assertTrue(open("nope").isFinishing)
    }
}
