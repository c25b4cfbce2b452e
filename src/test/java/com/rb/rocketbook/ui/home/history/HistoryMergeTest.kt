package com.rb.rocketbook.ui.home.history

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.preview.PreviewActivity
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
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.MergeScansBinding
import unnamed.MergeScansDialogFragment

@RunWith(RobolectricTestRunner::class)
class HistoryMergeTest {

    private fun scan(name: String, created: Long): Document {
        val page = Page(UUID.randomUUID(), "$name.jpg", "f1", 0, OCRInfo("", "", null), PageMetadata.empty,
            analytics = emptyMap(), location = Location.LOCAL)
        return Document(UUID.randomUUID(), name, listOf(page), emptyList(), created = Date(created), location = Location.LOCAL)
    }

    /**
     * Merge stays off with one scan selected; with two it asks copy-or-delete and opens the preview
     * on one new scan holding the pages of both (read back from the store, whose page order is the
     * page-id order: RoomDocumentStore.processDocuments).
     */
    @Test
    fun twoSelectedScansMergeIntoOne() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val first = scan("Monday", 1000)
        val second = scan("Tuesday", 2000)
        (first.pages + second.pages).forEach { storage.getPageFile(it).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1)) }
        await {
            storage.updatePages(first.pages + second.pages)
            storage.updateDocuments(listOf(first, second))
        }
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.navigateToDestination("history", null)
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val history = host.childFragmentManager.primaryNavigationFragment as HistoryFragment
        idleUntil { history.documents.size == 2 }

        history.multiScanSelector.enter()
        history.multiScanSelector.toggle(second.id)
        idleUntil { history.binding.selectionBar.root.visibility == View.VISIBLE }
        assertFalse(history.binding.selectionBar.mergeButton.isEnabled)
        history.multiScanSelector.toggle(first.id)
        idleUntil { history.binding.selectionBar.mergeButton.isEnabled }
        history.binding.selectionBar.mergeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = history.childFragmentManager.fragments.filterIsInstance<MergeScansDialogFragment>().single()
        ((dialog.dialog as EdgeToEdgeBottomSheetDialog).binding as MergeScansBinding).content.confirm.performClick()

        // (HomeActivity also starts the start screen: no user is signed in in this test.)
        val started = mutableListOf<android.content.Intent>()
        idleUntil {
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { started += it }
            started.any { it.component!!.className == PreviewActivity::class.java.name }
        }
        val preview = started.single { it.component!!.className == PreviewActivity::class.java.name }
        assertTrue(preview.getBooleanExtra("merge", false))
        val merged = await { storage.collectLocations(Location.LOOSE_MERGE) }.single()
        assertEquals((second.pages + first.pages).map { it.filename }, merged.pages.map { it.filename })
    }
}
