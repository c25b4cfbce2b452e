package com.rb.rocketbook.ui.preview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.common.JpegFrame
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.scan.ScanActivity
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.UUID
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ScanActivityBinding
import unnamed.UserSession

/** What a scan from home leaves: the preview shown, the ids of the pages saved, the scan screen. */
class ScannedPreview(val preview: PreviewFragment, val saved: List<UUID>, val scan: ScanActivity) {
    val activity get() = preview.requireActivity() as PreviewActivity
}

/**
 * A new user's way to the preview: signed up, home's scan button opens the scan screen, [pictures]
 * pictures of a white page on a dark desk are taken (handed in where the camera's capture callback
 * would hand them), and the scan screen's preview button opens the preview.
 */
fun scanFromHome(pictures: Int): ScannedPreview {
    val app = RuntimeEnvironment.getApplication()
    // as a phone grants them at install
    shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE)
    await { UserSession(app).signUp("scan${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    home.binding!!.footer.fab.performClick()
    var started: android.content.Intent? = null
    idleUntil { started = generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.component?.className == ScanActivity::class.java.name }; started != null }
    val scan = Robolectric.buildActivity(ScanActivity::class.java, started).setup().get()
    val saved = (1..pictures).map { n ->
        Thread.sleep(2) // pages are ordered by their creation time, in milliseconds
        scan.onPictureTaken(picture(60 + 20 * n, 40, 420, 600))
        scan.lastScan!!.savedPages!!.single().id
    }
    shadowOf(Looper.getMainLooper()).idle()
    (scan.binding as ScanActivityBinding).previewButton.performClick()
    var quickCheck: android.content.Intent? = null
    idleUntil { quickCheck = shadowOf(scan).nextStartedActivity; quickCheck != null }
    val activity = Robolectric.buildActivity(PreviewActivity::class.java, quickCheck).setup().get()
    val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
    val preview = host.childFragmentManager.primaryNavigationFragment as PreviewFragment
    idleUntil { preview.adapter.itemCount == pictures }
    return ScannedPreview(preview, saved, scan)
}

/** A picture of a white page on a dark desk. */
private fun picture(left: Int, top: Int, right: Int, bottom: Int): JpegFrame {
    val bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.rgb(40, 32, 28))
        Canvas(this).drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), Paint().apply { color = Color.WHITE })
    }
    val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
    return JpegFrame(ByteBuffer.wrap(jpeg)).apply { width = bitmap.width; height = bitmap.height }
}
