package com.rb.rocketbook.ui.scan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.common.JpegFrame
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.preview.PreviewActivity
import com.rb.rocketbook.ui.preview.PreviewFragment
import com.rb.rocketbook.ui.review.ReviewActivity
import com.rb.rocketbook.ui.review.ReviewFragment
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.ScanActivityBinding

/**
 * Scanning in rounds, as the home screen opens the scan screen: each round's pages are checked in
 * the quick preview (the preview button) and its "done" closes the round; the done button of the
 * scan screen then goes on to the review, which lists one scan per round.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanReviewTest {

    @Test
    fun twoCheckedRoundsAreReviewedAsTwoScans() {
        val app = RuntimeEnvironment.getApplication()
        val scan = Robolectric.buildActivity(ScanActivity::class.java, Intent(app, ScanActivity::class.java)).setup().get()
        val binding = scan.binding as ScanActivityBinding
        val rounds = listOf(listOf(60, 100), listOf(140)).map { lefts ->
            val saved = lefts.map { left -> takePicture(scan, left)!!.id }
            binding.previewButton.performClick()
            var check: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            idleUntil { check = shadowOf(scan).nextStartedActivityForResult; check != null }
            val preview = Robolectric.buildActivity(PreviewActivity::class.java, check!!.intent).setup().get()
            val host = preview.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
            val fragment = host.childFragmentManager.primaryNavigationFragment as PreviewFragment
            idleUntil { fragment.adapter.itemCount == saved.size }
            fragment.binding.actionButton.performClick()
            assertTrue(preview.isFinishing)
            shadowOf(scan).receiveResult(check!!.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
            idleUntil { scan.isReady() }
            saved
        }

        binding.doneButton.performClick()
        val started = shadowOf(scan).nextStartedActivity
        assertEquals(ReviewActivity::class.java.name, started.component!!.className)
        assertTrue(scan.isFinishing)
        val review = Robolectric.buildActivity(ReviewActivity::class.java, started).setup().get()
        val host = review.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? ReviewFragment)?.documents?.size == 2 }
        val documents = (host.childFragmentManager.primaryNavigationFragment as ReviewFragment).documents
        assertEquals(rounds, documents.map { document -> document.pages.map { it.id } })
    }

    /** The back press completes the scan: the page taken goes on to the review. */
    @Test
    fun backPressGoesOnToTheReview() {
        val scan = Robolectric.buildActivity(ScanActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ScanActivity::class.java)).setup().get()
        takePicture(scan, 80)
        scan.onBackPressedDispatcher.onBackPressed()
        idleUntil { scan.isFinishing }
        assertEquals(ReviewActivity::class.java.name, shadowOf(scan).nextStartedActivity?.component?.className)
    }
}

/** A picture of a white page on a dark desk, handed in where the camera's callback would; the page saved (none in Snapcast mode, whose page goes to the cast). */
internal fun takePicture(scan: ScanActivity, left: Int) = run {
    Thread.sleep(2) // pages are ordered by their creation time, in milliseconds
    val bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.rgb(40, 32, 28))
        Canvas(this).drawRect(left.toFloat(), 40f, left + 300f, 600f, Paint().apply { color = Color.WHITE })
    }
    val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
    scan.onPictureTaken(JpegFrame(ByteBuffer.wrap(jpeg)).apply { width = bitmap.width; height = bitmap.height })
    shadowOf(Looper.getMainLooper()).idle()
    scan.lastScan!!.savedPages!!.singleOrNull()
}
