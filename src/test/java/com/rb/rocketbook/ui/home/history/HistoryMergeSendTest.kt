package com.rb.rocketbook.ui.home.history

import android.content.Intent
import android.os.Looper
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.preview.PreviewActivity
import com.rb.rocketbook.ui.preview.confirmationOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.MergeScansBinding
import unnamed.MergeScansDialogFragment

/** A merge (originals to be deleted) sent from its preview's confirmation: history lists the merged scan alone. */
@RunWith(RobolectricTestRunner::class)
class HistoryMergeSendTest {

    @Test
    fun aMergeSentListsTheMergedScanAndNotItsOriginals() {
        val screen = HistoryScreen(listOf(localScan("Monday", 1000), localScan("Tuesday", 2000)))
        val history = screen.history
        history.multiScanSelector.enter()
        history.documents.forEach { history.multiScanSelector.toggle(it.id) }
        idleUntil { history.binding.selectionBar.mergeButton.isEnabled }
        history.binding.selectionBar.mergeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = history.childFragmentManager.fragments.filterIsInstance<MergeScansDialogFragment>().single()
        val merge = ((dialog.dialog as EdgeToEdgeBottomSheetDialog).binding as MergeScansBinding).content
        merge.deleteRow.card.performClick()
        merge.confirm.performClick()
        var started: Intent? = null
        idleUntil { started = generateSequence { shadowOf(screen.activity).nextStartedActivity }.firstOrNull { it.component?.className == PreviewActivity::class.java.name }; started != null }

        val confirmation = confirmationOf(Robolectric.buildActivity(PreviewActivity::class.java, started).setup().get())
        confirmation.binding.primaryButton.performClick()
        idleUntil { history.documents.size == 1 }
        assertEquals(listOf("Monday.jpg", "Tuesday.jpg"), history.documents.single().pages.map { it.filename }.sorted())
    }
}
