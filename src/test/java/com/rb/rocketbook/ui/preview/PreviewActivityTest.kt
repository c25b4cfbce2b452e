package com.rb.rocketbook.ui.preview

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.scan.ScanActivity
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
import unnamed.ActionDialogBinding
import unnamed.ConfirmDialogFragment
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.ScanActivityBinding

/**
 * The preview as the scan screen opens it: the pictures taken are saved as loose pages, the
 * preview button hands them on, and PreviewActivity shows them, one pager page each.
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

    private fun scanAndPreview(pictures: Int): Triple<PreviewFragment, List<java.util.UUID>, ScanActivity> {
        val app = RuntimeEnvironment.getApplication()
        val scan = Robolectric.buildActivity(ScanActivity::class.java, Intent(app, ScanActivity::class.java)).setup().get()
        // the pictures that the shutter takes of the stand-in camera's page (stubs/java/stubs/device)
        idleUntil { scan.lastScan != null }
        val loose = { await { scan.dataProvider().getSourceFor(Location.LOOSE_ROCKETBOOK).openDocument() }.map { it.id } }
        val saved = mutableListOf<java.util.UUID>()
        repeat(pictures) {
            Thread.sleep(2) // pages are ordered by their creation time, in milliseconds
            (scan.binding as ScanActivityBinding).shutterButton.performClick()
            idleUntil { loose().size > saved.size }
            saved += loose().single { it !in saved }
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
        findImages(preview.binding.content.pager).firstOrNull { it.tag == id }

    private fun findImages(view: View): List<android.widget.ImageView> = when (view) {
        is android.widget.ImageView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { findImages(view.getChildAt(it)) }
        else -> emptyList()
    }
}
