/*
 * Drives history's multi-select merge. A single selected scan leaves the merge button disabled,
 * and a second one enables it. Confirming the merge dialog then starts PreviewActivity with the
 * "merge" extra set. The merged scan is looked up in the LOOSE_MERGE location, where its pages
 * must appear in the order the scans were toggled.
 */
package com.rb.rocketbook.ui.home.history

import android.os.Looper
import android.view.View
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.preview.PreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.MergeScansBinding
import unnamed.MergeScansDialogFragment

@RunWith(RobolectricTestRunner::class)
class HistoryMergeTest {

    /**
     * Merge stays off with one scan selected; with two it asks copy-or-delete and opens the preview
     * on one new scan holding the pages of both, in the order the scans were picked.
     */
    @Test
    fun twoSelectedScansMergeIntoOne() {
        val first = localScan("Monday", 1000)
        val second = localScan("Tuesday", 2000)
        val screen = HistoryScreen(listOf(first, second))
        val storage = screen.storage
        val activity = screen.activity
        val history = screen.history

        history.multiScanSelector.enter()
        // The newer scan is toggled first, so the expected page order (second, then first) can
        // only come from pick order.
        history.multiScanSelector.toggle(second.id)
        idleUntil { history.binding.selectionBar.root.visibility == View.VISIBLE }
        // This is checked while exactly one scan is selected: the merge needs at least two.
        assertFalse(history.binding.selectionBar.mergeButton.isEnabled)
        history.multiScanSelector.toggle(first.id)
        idleUntil { history.binding.selectionBar.mergeButton.isEnabled }
        history.binding.selectionBar.mergeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // `single()` fails if the click opened no merge dialog or more than one.
        val dialog = history.childFragmentManager.fragments.filterIsInstance<MergeScansDialogFragment>().single()
        ((dialog.dialog as EdgeToEdgeBottomSheetDialog).binding as MergeScansBinding).content.confirm.performClick()

        // (HomeActivity also starts the start screen: no user is signed in in this test.)
        val started = mutableListOf<android.content.Intent>()
        // Started intents are collected across polls because each one is consumed once it is read,
        // and the start screen's intent is mixed in with the preview's.
        idleUntil {
            // `nextStartedActivity` pops one queued intent per call and gives null when the queue
            // is empty, which ends the sequence.
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { started += it }
            started.any { it.component!!.className == PreviewActivity::class.java.name }
        }
        val preview = started.single { it.component!!.className == PreviewActivity::class.java.name }
        assertTrue(preview.getBooleanExtra("merge", false))
        // `single()` requires exactly one scan in LOOSE_MERGE.
        val merged = await { storage.collectLocations(Location.LOOSE_MERGE) }.single()
        // For Monday (1000) and Tuesday (2000) toggled Tuesday-first, the expected order is
        // ["Tuesday.jpg", "Monday.jpg"].
        assertEquals((second.pages + first.pages).map { it.filename }, merged.pages.map { it.filename })
    }
}
