package com.rb.rocketbook.ui.scan

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.rb.rocketbook.common.BitmapFrame
import com.rb.rocketbook.common.JpegFrame
import com.rb.rocketbook.ui.preview.PreviewActivity
import com.rb.rocketbook.common.NotebookPage
import java.io.ByteArrayOutputStream
import com.rb.rocketbook.await
import com.rb.rocketbook.store.model.Location
import unnamed.ScanActivityBinding
import unnamed.getPageCacheFile
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The scan screen opened as the home screen's scan button opens it (the home graph's nav_scan
 * activity destination): a camera frame of a white page on a dark desk goes to the page scanner,
 * which finds the page; the pictures taken of two pages in a row are rendered and saved as loose
 * pages, and the preview button hands them on to the preview. The
 * camera device can't run here, so the test hands both frames in where the camera's callbacks
 * would (analyzeFrame, onPictureTaken).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanActivityTest {

    @Test
    fun twoPagesScannedInARowAreHandedToThePreview() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ScanActivity::class.java, Intent(app, ScanActivity::class.java)).setup().get()

        val first = desk(100, 120, 380, 540)
        val found = activity.analyzeFrame(BitmapFrame(first).apply { width = 480; height = 640 })
        val page = found.pages!!.single()
        assertEquals(NotebookPage.ErrorCode.EC_NO_ERROR, page.errorCode)
        assertEquals(listOf(100 to 120, 379 to 120, 379 to 539, 100 to 539), page.rectangleCorners.map { it.x to it.y })

        activity.onPictureTaken(picture(first))
        val firstSaved = activity.lastScan!!.savedPages!!.single()
        activity.onPictureTaken(picture(desk(60, 40, 420, 600)))
        val secondSaved = activity.lastScan!!.savedPages!!.single()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivity)

        (activity.binding as ScanActivityBinding).previewButton.performClick()
        var preview: Intent? = null
        com.rb.rocketbook.idleUntil { preview = shadowOf(activity).nextStartedActivity; preview != null }
        assertEquals(PreviewActivity::class.java.name, preview!!.component!!.className)
        // both pages are kept as loose pages, each processed image the page alone
        val store = activity.dataProvider()
        val loose = await { store.getSourceFor(Location.LOOSE_ROCKETBOOK).openDocument() }.map { it.id }
        assertTrue(loose.containsAll(listOf(firstSaved.id, secondSaved.id)))
        assertEquals(280 to 420, imageSize(store.getPageCacheFile(firstSaved).readBytes()))
        assertEquals(360 to 560, imageSize(store.getPageCacheFile(secondSaved).readBytes()))
    }

    private fun desk(left: Int, top: Int, right: Int, bottom: Int) = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.rgb(40, 32, 28))
        Canvas(this).drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), Paint().apply { color = Color.WHITE })
    }

    private fun picture(bitmap: Bitmap): JpegFrame {
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
        return JpegFrame(ByteBuffer.wrap(jpeg)).apply { width = bitmap.width; height = bitmap.height }
    }

    private fun imageSize(bytes: ByteArray): Pair<Int, Int> =
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size).let { it.width to it.height }

    /** A frame with no page in it finds nothing; closing the screen then hands nothing on. */
    @Test
    fun leavingWithNothingCapturedOpensNoPreview() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(ScanActivity::class.java, Intent(app, ScanActivity::class.java)).setup()
        val activity = controller.get()

        val empty = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 32, 28)) }
        assertNull(activity.analyzeFrame(BitmapFrame(empty).apply { width = 480; height = 640 }).pages)

        (activity.binding as ScanActivityBinding).closeButton.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
