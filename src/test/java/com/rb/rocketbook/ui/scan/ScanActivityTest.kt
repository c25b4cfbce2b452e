package com.rb.rocketbook.ui.scan

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.rb.rocketbook.common.BitmapFrame
import com.rb.rocketbook.common.JpegFrame
import com.rb.rocketbook.common.NotebookPage
import java.io.ByteArrayOutputStream
import java.io.File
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

/**
 * The scan screen opened as the home screen's scan button opens it (the home graph's nav_scan
 * activity destination): a camera frame of a white page on a dark desk goes to the page scanner,
 * which finds the page; the picture taken of it is rendered and handed on to the preview. The
 * camera device can't run here, so the test hands both frames in where the camera's callbacks
 * would (analyzeFrame, onPictureTaken).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanActivityTest {

    @Test
    fun pageInTheFrameIsFoundCapturedAndHandedToThePreview() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(ScanActivity::class.java, Intent(app, ScanActivity::class.java)).setup().get()

        val desk = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.rgb(40, 32, 28))
            Canvas(this).drawRect(100f, 120f, 380f, 540f, Paint().apply { color = Color.WHITE })
        }
        val found = activity.analyzeFrame(BitmapFrame(desk).apply { width = 480; height = 640 })
        val page = (found.pages as List<NotebookPage>).single()
        assertEquals(NotebookPage.ErrorCode.EC_NO_ERROR, page.errorCode)
        assertEquals(listOf(100 to 120, 379 to 120, 379 to 539, 100 to 539), page.rectangleCorners.map { it.x to it.y })

        val jpeg = ByteArrayOutputStream().also { desk.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
        activity.onPictureTaken(JpegFrame(ByteBuffer.wrap(jpeg)))

        val preview = shadowOf(activity).nextStartedActivity
        assertEquals("com.rb.rocketbook.ui.preview.PreviewActivity", preview.component!!.className)
        val bytes = File(preview.getStringExtra("scan")!!).readBytes()
        val scan = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertTrue(scan.width in 275..285 && scan.height in 415..425)
        assertTrue(activity.isFinishing)
    }
}
