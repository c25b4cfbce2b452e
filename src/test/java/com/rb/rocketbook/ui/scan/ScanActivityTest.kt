package com.rb.rocketbook.ui.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.rb.rocketbook.await
import com.rb.rocketbook.common.NotebookPage
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.preview.PreviewActivity
import java.io.File
import org.junit.After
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
import unnamed.ScanActivityBinding
import unnamed.UserSession
import unnamed.getPageCacheFile

/**
 * The scan screen as a signed-in user reaches it from the launcher: home's scan button opens it,
 * and the device's camera (the stand-in below CameraX, stubs/java/stubs/device) sees a white page
 * on a dark desk. Its analysis frames go to the page scanner, which finds the page; the pictures
 * that the shutter takes of two pages in a row are rendered and saved as loose pages, and the
 * preview button hands them on to the preview.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanActivityTest {

    @After
    fun cameraBackOnItsOwnPage() {
        System.clearProperty("stubs.camera.image")
    }

    @Test
    fun twoPagesScannedInARowAreHandedToThePreview() {
        val scan = openScanFromHome()
        // the stand-in's own page, found in the camera's frames
        idleUntil { scan.lastScan?.pages?.isNotEmpty() == true }
        val page = scan.lastScan!!.pages!!.single()
        assertEquals(NotebookPage.ErrorCode.EC_NO_ERROR, page.errorCode)
        assertEquals(listOf(100 to 120, 379 to 120, 379 to 539, 100 to 539), page.rectangleCorners.map { it.x to it.y })

        val first = shoot(scan, 1)
        pointCameraAt(desk(60, 40, 420, 600))
        idleUntil { scan.lastScan?.pages?.singleOrNull()?.rectangleCorners?.first()?.x == 60 }
        val second = shoot(scan, 2).filter { page -> first.none { it.id == page.id } }
        assertEquals(emptyList<Intent>(), started(scan))

        (scan.binding as ScanActivityBinding).previewButton.performClick()
        var opened = emptyList<Intent>()
        idleUntil { opened = started(scan); opened.isNotEmpty() }
        assertEquals(PreviewActivity::class.java.name, opened.single().component!!.className)
        // each processed image is the page alone
        val store = scan.dataProvider()
        assertEquals(280 to 420, imageSize(store.getPageCacheFile(first.single())))
        assertEquals(360 to 560, imageSize(store.getPageCacheFile(second.single())))
    }

    /** The camera sees an empty desk: no page is found, and closing the screen hands nothing on. */
    @Test
    fun leavingWithNothingCapturedOpensNoPreview() {
        pointCameraAt(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 32, 28)) })
        val scan = openScanFromHome()
        idleUntil { scan.lastScan != null }
        assertNull(scan.lastScan!!.pages)

        (scan.binding as ScanActivityBinding).closeButton.performClick()
        assertTrue(scan.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).resultCode)
        assertEquals(emptyList<Intent>(), started(scan))
    }

    /** A new user signed in, the launcher started, home's scan button tapped. */
    private fun openScanFromHome(): ScanActivity {
        val app = RuntimeEnvironment.getApplication()
        // as a phone grants them at install (the first scan's book versions are saved with Parse's saveEventually)
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE)
        await { UserSession(app).signUp("scan${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = follow(Robolectric.buildActivity(Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher).setup().get())
        (home as HomeActivity).binding!!.footer.fab.performClick()
        return follow(home) as ScanActivity
    }

    /** The activity that [activity] starts, started as the system would. */
    private fun follow(activity: Activity): Activity {
        var next: Intent? = null
        idleUntil { next = started(activity).firstOrNull(); next != null }
        return Robolectric.buildActivity(Class.forName(next!!.component!!.className).asSubclass(Activity::class.java), next).setup().get()
    }

    /** The screens started since the last look (not the system's permission dialogs). */
    private fun started(activity: Activity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.filter { it.component != null }.toList()

    /** Takes a picture with the shutter; returns the loose pages, once there are [count]. */
    private fun shoot(scan: ScanActivity, count: Int): List<Page> {
        (scan.binding as ScanActivityBinding).shutterButton.performClick()
        val loose = { await { scan.dataProvider().getSourceFor(Location.LOOSE_ROCKETBOOK).openDocument() } }
        idleUntil { scan.isReady() && loose().size == count } // saved: a tap before is ignored
        return loose()
    }

    private fun pointCameraAt(picture: Bitmap) {
        val file = File.createTempFile("desk", ".png").apply { deleteOnExit() }
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("stubs.camera.image", file.path)
    }

    private fun desk(left: Int, top: Int, right: Int, bottom: Int) = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.rgb(40, 32, 28))
        Canvas(this).drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), Paint().apply { color = Color.WHITE })
    }

    private fun imageSize(file: File): Pair<Int, Int> =
        file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }.let { it.width to it.height }
}
