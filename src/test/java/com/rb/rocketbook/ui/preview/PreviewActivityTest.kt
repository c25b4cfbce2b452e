package com.rb.rocketbook.ui.preview

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.review.ReviewActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.ActionDialogBinding
import unnamed.SuspendOptionsFragment
import unnamed.ConfirmDialogFragment
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.FormatOptionBinding
import unnamed.FormatOptionsSheet
import unnamed.TagSelectBinding
import unnamed.TagSelectDialog
import unnamed.getPageCacheFile
import unnamed.PresetPickerBinding
import unnamed.PresetPickerFragment
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.home.history.appStorage

/**
 * The preview as the scan screen opens it: the pictures taken are saved as loose pages, the
 * preview button hands them on, and PreviewActivity shows them, one pager page each.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewActivityTest {

    /** Each pager page shows the page the scan cut out of the picture, not the whole picture. */
    @Test
    fun theScannedPagesAreShown() {
        val (preview, saved) = scanFromHome(2).let { it.preview to it.saved }
        assertEquals(saved, preview.documentViewModel.document!!.pages.map { it.id })
        assertEquals("2 pages scanned", preview.binding.content.details.quickCheckMessage.text.toString())
        idleUntil { pageImage(preview, saved.first())?.drawable != null }
        val shown = (pageImage(preview, saved.first())!!.drawable as BitmapDrawable).bitmap
        val page = preview.documentViewModel.document!!.pages.first()
        val cropped = preview.storage.getPageCacheFile(page).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(cropped.width to cropped.height, shown.width to shown.height)
    }

    /**
     * Deleting the only page of a scan would leave it empty: the whole scan is offered for deletion
     * instead, and confirming deletes it.
     */
    @Test
    fun deletingTheOnlyPageOffersToDeleteTheScan() {
        val scanned = scanFromHome(1)
        val preview = scanned.preview
        val store = scanned.scan.dataProvider()
        // named first: the scan is stored as a document too
        preview.binding.content.details.filenameInput.setText("Lab notes")
        idleUntil { await { store.getSourceFor(Location.LOOSE_ROCKETBOOK).observeDocuments() }.isNotEmpty() }
        idleUntil { preview.binding.deletePageButton.isEnabled }
        preview.binding.deletePageButton.performClick()
        idleUntil { preview.childFragmentManager.fragments.any { it is ConfirmDialogFragment } }
        val dialog = preview.childFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().single()
        assertEquals("delete_document", dialog.requireArguments().getString("action"))

        // confirmed, the scan and its page are deleted from the store
        ((dialog.dialog as EdgeToEdgeBottomSheetDialog).binding as ActionDialogBinding).actions.confirmButton.performClick()
        idleUntil { await { store.getSourceFor(Location.LOOSE_ROCKETBOOK).getLocations() }.isEmpty() }
        assertEquals(emptyList<Any>(), await { store.getSourceFor(Location.LOOSE_ROCKETBOOK).getLocations() })
        assertEquals(emptyList<Any>(), await { store.getSourceFor(Location.LOOSE_ROCKETBOOK).observeDocuments() })
    }

    /** A tag typed in the quick preview's tag sheet becomes the scan's tag, and shows under its name. */
    @Test
    fun aTagAddedInTheQuickPreviewReachesTheDocument() {
        val preview = scanFromHome(1).preview
        preview.binding.addTagButton.performClick()
        idleUntil { preview.childFragmentManager.fragments.any { it is TagSelectDialog } }
        val sheet = preview.childFragmentManager.fragments.filterIsInstance<TagSelectDialog>().single()
        val binding = (sheet.dialog as EdgeToEdgeBottomSheetDialog).binding as TagSelectBinding
        binding.input.setText("organic chem")
        binding.confirm.performClick()
        idleUntil { preview.documentViewModel.document?.tags?.isNotEmpty() == true }
        assertEquals(listOf("organic chem"), preview.documentViewModel.document?.tags?.map { it.value })
        idleUntil { preview.binding.content.details.tags.childCount == 1 }
        assertEquals(1, preview.binding.content.details.tags.childCount)
    }

    /** A name typed in the preview's filename field is the scan's name in the store. */
    @Test
    fun aNameTypedInThePreviewIsStored() {
        val scanned = scanFromHome(1)
        val preview = scanned.preview
        preview.binding.content.details.filenameInput.setText("Lab notes")
        idleUntil { preview.documentViewModel.document?.filename == "Lab notes" }
        assertEquals("Lab notes", preview.documentViewModel.document?.filename)
    }

    /** A new scan is named after the settings' file-name template, its [page] being the first page. */
    @Test
    fun aNewScanIsNamedAfterTheTemplate() {
        useGreenhouseTemplate()
        val preview = scanFromHome(1).preview
        idleUntil { preview.binding.content.details.filenameInput.text.toString().startsWith("Greenhouse log") }
        assertEquals(greenhouseName(preview.documentViewModel.document!!.created), preview.binding.content.details.filenameInput.text.toString())
    }

    /**
     * In the scan flow's preview (no destinations yet) the file type sheet offers PDF, JPG and GIF:
     * tapping JPG closes the sheet and makes JPG the type the scan is sent as.
     */
    @Test
    fun theFileTypeChosenInThePickerIsApplied() {
        scanFromHome(1)
        // the scan screen's step on to the review (ScanClickListener's review role) starts this
        val app = RuntimeEnvironment.getApplication()
        val review = Robolectric.buildActivity(ReviewActivity::class.java, Intent(app, ReviewActivity::class.java)).setup().get()
        val host = review.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? PreviewFragment)?.binding?.optionsButton?.hasOnClickListeners() == true }
        val preview = host.childFragmentManager.primaryNavigationFragment as PreviewFragment
        preview.binding.optionsButton.performClick()
        idleUntil { preview.childFragmentManager.fragments.any { it is FormatOptionsSheet } }
        val sheet = preview.childFragmentManager.fragments.filterIsInstance<FormatOptionsSheet>().single()
        ((sheet.dialog as EdgeToEdgeBottomSheetDialog).binding as FormatOptionBinding).content.jpgImage.performClick()
        idleUntil { preview.fileType == "JPG" }
        assertEquals("JPG", preview.fileType)
        assertEquals("JPG", preview.binding.content.details.destinations.fileTypeLabel.text.toString())
        idleUntil { sheet.dialog?.isShowing != true }
        assertFalse(sheet.dialog?.isShowing == true)
    }

    /**
     * With an email preset set up, the scan flow's preview offers to store the scan on the phone;
     * once the user picks that preset in the preset sheet, its action button sends to presets.
     */
    @Test
    fun aPresetPickedInThePreviewIsOnTheActionButton() {
        scanFromHome(1)
        appStorage().saveDestination(Destination("Star", Destination.Output.Email, "PDF", details = Details(value = "lab@mail.example")))
        val app = RuntimeEnvironment.getApplication()
        val review = Robolectric.buildActivity(ReviewActivity::class.java, Intent(app, ReviewActivity::class.java)).setup().get()
        val host = review.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val action = { (host.childFragmentManager.primaryNavigationFragment as? PreviewFragment)?.binding?.actionButton?.text?.toString() }
        idleUntil { action() == "Store on phone" }
        assertEquals("Store on phone", action())
        val preview = host.childFragmentManager.primaryNavigationFragment as PreviewFragment
        preview.binding.optionsButton.performClick()
        idleUntil { preview.childFragmentManager.fragments.any { it is PresetPickerFragment } }
        val sheet = preview.childFragmentManager.fragments.filterIsInstance<PresetPickerFragment>().single()
        val picker = (sheet.dialog as EdgeToEdgeBottomSheetDialog).binding as PresetPickerBinding
        picker.content.list.star.root.performClick()
        picker.content.actionButton.performClick()
        idleUntil { action() == "Send to presets" }
        assertEquals("Send to presets", action())
    }

    /** A signed-in user scans a page of printed words, turns transcription on, and the preview shows the words over the page. */
    @Test
    fun aPrintedPageIsTranscribedAndShown() {
        pointCameraAt("Paper Notes")
        val preview = scanFromHome(1).preview
        preview.binding.transcribeButton.performClick()
        idleUntil { preview.childFragmentManager.fragments.any { it is SuspendOptionsFragment } }
        val sheet = preview.childFragmentManager.fragments.filterIsInstance<SuspendOptionsFragment>().single()
        ((sheet.dialog as EdgeToEdgeBottomSheetDialog).binding as ActionDialogBinding).actions.confirmButton.performClick()
        val text = { findViews<TextView>(preview.binding.content.pager).firstOrNull { (it.parent as View).visibility == View.VISIBLE } }
        // the preview shows the transcription 300 ms after it arrives
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); text() != null }
        assertEquals("Paper Notes", text()?.text.toString())
    }

    /** The stand-in camera sees a white page on a dark desk with [words] printed on it. */
    private fun pointCameraAt(words: String) {
        val bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.rgb(40, 32, 28))
            Canvas(this).drawRect(80f, 40f, 440f, 600f, Paint().apply { color = Color.WHITE })
            Canvas(this).drawText(words, 110f, 160f, Paint().apply { textSize = 40f; isAntiAlias = true })
        }
        val file = File.createTempFile("desk", ".png").apply { deleteOnExit() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        System.setProperty("stubs.camera.image", file.path)
    }

    /** The pager's picture of the page [id], once its holder is bound. */
    private fun pageImage(preview: PreviewFragment, id: java.util.UUID): android.widget.ImageView? =
        findViews<android.widget.ImageView>(preview.binding.content.pager).firstOrNull { it.tag == id }

    private inline fun <reified T : View> findViews(view: View): List<T> = allViews(view).filterIsInstance<T>()

    private fun allViews(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())
}
