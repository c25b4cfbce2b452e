package com.rb.rocketbook.ui.preview

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.common.JpegFrame
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.scan.ScanActivity
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.rb.rocketbook.await
import com.rb.rocketbook.store.model.Location
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.AppComponent
import unnamed.SuspendOptionsFragment
import unnamed.ActionDialogBinding
import unnamed.ConfirmDialogFragment
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.ScanActivityBinding

/**
 * The preview as the scan screen opens it: the pictures taken are saved as loose pages, the
 * preview button hands them on, and PreviewActivity shows them, one pager page each; a page's
 * transcription (read by the stand-in backend) shows over it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewActivityTest {

    @Test
    fun theScannedPagesAreShown() {
        val (preview, saved, _) = scanAndPreview(2)
        idleUntil { preview.adapter.itemCount == 2 }
        assertEquals(saved, preview.documentViewModel.document!!.pages.map { it.id })
        assertEquals("2 pages scanned", preview.binding.content.details.quickCheckMessage.text.toString())
        idleUntil { pageImage(preview, saved.first())?.drawable != null }
        assertNotNull(pageImage(preview, saved.first())!!.drawable)
    }

    /**
     * Deleting the only page of a scan would leave it empty: the whole scan is offered for deletion
     * instead, and confirming deletes it.
     */
    @Test
    fun deletingTheOnlyPageOffersToDeleteTheScan() {
        val (preview, _, scan) = scanAndPreview(1)
        idleUntil { preview.adapter.itemCount == 1 && preview.binding.deletePageButton.isEnabled }
        preview.binding.deletePageButton.performClick()
        idleUntil { preview.childFragmentManager.fragments.any { it is ConfirmDialogFragment } }
        val dialog = preview.childFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().single()
        assertEquals("delete_document", dialog.requireArguments().getString("action"))

        // confirmed, the scan's page is deleted from the store
        ((dialog.dialog as EdgeToEdgeBottomSheetDialog).binding as ActionDialogBinding).actions.confirmButton.performClick()
        val store = scan.dataProvider()
        idleUntil { await { store.getSourceFor(Location.LOOSE_ROCKETBOOK).openDocument() }.isEmpty() }
        assertEquals(emptyList<Any>(), await { store.getSourceFor(Location.LOOSE_ROCKETBOOK).openDocument() })
    }

    /** A signed-in user scans a page of printed words, turns transcription on, and the preview shows the words over the page. */
    @Test
    fun aPrintedPageIsTranscribedAndShown() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        await { component.userAccountProvider.get().signUp("ocr${System.nanoTime()}@mail.example", "first-Secret1") }.getOrThrow()
        val (preview, _, _) = scanAndPreview(1, "Paper Notes")
        idleUntil { preview.adapter.itemCount == 1 }
        preview.binding.transcribeButton.performClick()
        idleUntil { preview.childFragmentManager.fragments.any { it is SuspendOptionsFragment } }
        val sheet = preview.childFragmentManager.fragments.filterIsInstance<SuspendOptionsFragment>().single()
        ((sheet.dialog as EdgeToEdgeBottomSheetDialog).binding as ActionDialogBinding).actions.confirmButton.performClick()
        val text = { findViews<TextView>(preview.binding.content.pager).firstOrNull { (it.parent as View).visibility == View.VISIBLE } }
        // the preview shows the transcription 300 ms after it arrives
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); text() != null }
        assertEquals("Paper Notes", text()?.text.toString())
    }

    private fun scanAndPreview(pictures: Int, words: String? = null): Triple<PreviewFragment, List<java.util.UUID>, ScanActivity> {
        val app = RuntimeEnvironment.getApplication()
        val scan = Robolectric.buildActivity(ScanActivity::class.java, Intent(app, ScanActivity::class.java)).setup().get()
        val saved = (1..pictures).map { n ->
            Thread.sleep(2) // pages are ordered by their creation time, in milliseconds
            scan.onPictureTaken(picture(60 + 20 * n, 40, 420, 600, words))
            scan.lastScan!!.savedPages!!.single().id
        }
        shadowOf(Looper.getMainLooper()).idle()
        (scan.binding as ScanActivityBinding).previewButton.performClick()
        val intent = shadowOf(scan).nextStartedActivity
        val activity = Robolectric.buildActivity(PreviewActivity::class.java, intent).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        return Triple(host.childFragmentManager.primaryNavigationFragment as PreviewFragment, saved, scan)
    }

    /** The pager's picture of the page [id], once its holder is bound. */
    private fun pageImage(preview: PreviewFragment, id: java.util.UUID): android.widget.ImageView? =
        findViews<android.widget.ImageView>(preview.binding.content.pager).firstOrNull { it.tag == id }

    private inline fun <reified T : View> findViews(view: View): List<T> = allViews(view).filterIsInstance<T>()

    private fun allViews(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

    /** A picture of a white page on a dark desk, with [words] printed on it. */
    private fun picture(left: Int, top: Int, right: Int, bottom: Int, words: String?): JpegFrame {
        val bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.rgb(40, 32, 28))
            Canvas(this).drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), Paint().apply { color = Color.WHITE })
            if (words != null) Canvas(this).drawText(words, left + 30f, top + 120f, Paint().apply { textSize = 40f; isAntiAlias = true })
        }
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }.toByteArray()
        return JpegFrame(ByteBuffer.wrap(jpeg)).apply { width = bitmap.width; height = bitmap.height }
    }
}
