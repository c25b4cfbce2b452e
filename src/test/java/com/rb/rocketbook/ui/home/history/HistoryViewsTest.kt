package com.rb.rocketbook.ui.home.history

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.ui.home.HomeActivity
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.SortOrderBinding
import unnamed.SortOrderDialogFragment

/** The history's sort sheet re-orders the list, the search's tag row filters it, the toggle switches list and grid. */
@RunWith(RobolectricTestRunner::class)
class HistoryViewsTest {

    private fun scan(name: String, created: Long, tags: List<Tag>): Document {
        val page = Page(UUID.randomUUID(), "$name.jpg", "f1", 0, OCRInfo("", "", null), PageMetadata.empty,
            analytics = emptyMap(), location = Location.LOCAL)
        return Document(UUID.randomUUID(), name, listOf(page), tags, created = Date(created), location = Location.LOCAL)
    }

    @Test
    fun sortTagFilterAndLayout() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val work = await { storage.getOrCreateTag("Work") }!!
        val scans = listOf(scan("Beta", 1000, listOf(work)), scan("Alpha", 3000, emptyList()), scan("Gamma", 2000, listOf(work)))
        await {
            storage.updatePages(scans.flatMap { it.pages })
            storage.updateDocuments(scans)
        }
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.navigateToDestination("history", null)
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val history = host.childFragmentManager.primaryNavigationFragment as HistoryFragment
        idleUntil { history.documents.size == 3 }
        assertEquals(listOf("Alpha", "Gamma", "Beta"), history.documents.map { it.filename })

        // Sort by name from the sort sheet.
        history.binding.sortButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sort = history.childFragmentManager.fragments.filterIsInstance<SortOrderDialogFragment>().single()
        ((sort.dialog as EdgeToEdgeBottomSheetDialog).binding as SortOrderBinding).nameAscRow.performClick()
        idleUntil { history.documents.map { it.filename } == listOf("Alpha", "Beta", "Gamma") }
        assertEquals(listOf("Alpha", "Beta", "Gamma"), history.documents.map { it.filename })

        // Searching shows the tag row; picking "Work" keeps the tagged scans.
        history.binding.searchBar.findViewById<View>(R.id.search_mag_icon).performClick()
        val tagRow = history.binding.tagFilterRecyclerView
        idleUntil { tagRow.visibility == View.VISIBLE && tagRow.adapter!!.itemCount == 1 }
        tagRow.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        tagRow.layout(0, 0, 1080, 200)
        tagRow.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { history.documents.size == 2 }
        assertEquals(listOf("Beta", "Gamma"), history.documents.map { it.filename })

        // The toggle switches the grid to one column and back.
        val columns = (history.binding.recyclerView.layoutManager as GridLayoutManager).spanCount
        history.binding.layoutToggleButton.performClick()
        assertEquals(1, (history.binding.recyclerView.layoutManager as GridLayoutManager).spanCount)
        history.binding.layoutToggleButton.performClick()
        assertEquals(columns, (history.binding.recyclerView.layoutManager as GridLayoutManager).spanCount)
    }
}
