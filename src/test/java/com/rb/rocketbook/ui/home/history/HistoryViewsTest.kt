/*
 * Stores three local scans (two tagged "Work") and exercises history's list controls. It checks
 * the default newest-first order, then a name sort chosen from the sort sheet. Next it checks the
 * tag row that opening the search shows, where picking the one tag narrows the list. Finally the
 * layout toggle must switch the grid to one column and back to its starting span count.
 */
package com.rb.rocketbook.ui.home.history

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.SortOrderBinding
import unnamed.SortOrderDialogFragment

/** The history's sort sheet re-orders the list, the search's tag row filters it, the toggle switches list and grid. */
@RunWith(RobolectricTestRunner::class)
class HistoryViewsTest {

    @Test
    fun sortTagFilterAndLayout() {
        // The tag is obtained before the scans are built so that two of them can carry it.
        val work = await { appStorage().getOrCreateTag("Work") }!!
        // Page files are not needed here. With creation times Alpha 3000, Gamma 2000 and Beta
        // 1000, the newest-first order is Alpha, Gamma, Beta.
        val history = HistoryScreen(listOf(localScan("Beta", 1000, listOf(work)), localScan("Alpha", 3000), localScan("Gamma", 2000, listOf(work))), withFiles = false).history
        assertEquals(listOf("Alpha", "Gamma", "Beta"), history.documents.map { it.filename })

        // Sort by name from the sort sheet.
        history.binding.sortButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sort = history.childFragmentManager.fragments.filterIsInstance<SortOrderDialogFragment>().single()
        ((sort.dialog as EdgeToEdgeBottomSheetDialog).binding as SortOrderBinding).nameAscRow.performClick()
        // The new order is waited for, since it can arrive after the click returns.
        idleUntil { history.documents.map { it.filename } == listOf("Alpha", "Beta", "Gamma") }
        assertEquals(listOf("Alpha", "Beta", "Gamma"), history.documents.map { it.filename })

        // Searching shows the tag row; picking "Work" keeps the tagged scans.
        history.binding.searchBar.findViewById<View>(R.id.search_mag_icon).performClick()
        val tagRow = history.binding.tagFilterRecyclerView
        // Only one tag exists in the store, so the row must hold exactly one item.
        idleUntil { tagRow.visibility == View.VISIBLE && tagRow.adapter!!.itemCount == 1 }
        // The row is measured and laid out at a fixed 1080×200 so the RecyclerView creates its
        // view holders. Without that, `findViewHolderForAdapterPosition(0)` would return null.
        tagRow.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        tagRow.layout(0, 0, 1080, 200)
        tagRow.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { history.documents.size == 2 }
        // Beta and Gamma carry "Work". They stay in name order because the earlier sort still
        // applies.
        assertEquals(listOf("Beta", "Gamma"), history.documents.map { it.filename })

        // The toggle switches the grid to one column and back.
        val columns = (history.binding.recyclerView.layoutManager as GridLayoutManager).spanCount
        history.binding.layoutToggleButton.performClick()
        // This is asserted with no idling, so the toggle must change the span count synchronously.
        assertEquals(1, (history.binding.recyclerView.layoutManager as GridLayoutManager).spanCount)
        history.binding.layoutToggleButton.performClick()
        assertEquals(columns, (history.binding.recyclerView.layoutManager as GridLayoutManager).spanCount)
    }
}
