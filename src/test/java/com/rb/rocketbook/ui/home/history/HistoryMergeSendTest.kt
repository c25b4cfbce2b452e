/*
 * Runs a full merge of two local scans with their originals to be deleted, then confirms the
 * merged scan from its preview's confirmation screen. It checks that history ends up listing only
 * the merged scan. The preview is built from the intent that the merge started, and the
 * HistoryFragment created before the preview is the one observed afterwards.
 */
package com.rb.rocketbook.ui.home.history

import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.preview.PreviewActivity
import com.rb.rocketbook.ui.preview.confirmationOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A merge (originals to be deleted) sent from its preview's confirmation: history lists the merged scan alone. */
@RunWith(RobolectricTestRunner::class)
class HistoryMergeSendTest {

    @Test
    fun aMergeSentListsTheMergedScanAndNotItsOriginals() {
        val screen = HistoryScreen(listOf(localScan("Monday", 1000), localScan("Tuesday", 2000)))
        val history = screen.history
        val started = screen.mergeAllDeletingOriginals()

        // The preview activity is built straight from the merge's intent, so it gets the same
        // extras that history put on it.
        val confirmation = confirmationOf(Robolectric.buildActivity(PreviewActivity::class.java, started).setup().get())
        confirmation.binding.primaryButton.performClick()
        // Two originals plus one merged scan must settle at one entry, so reaching a count of 1
        // means the originals are gone.
        idleUntil { history.documents.size == 1 }
        // The page names are sorted because the merge orders pages by pick order, and this check
        // should not depend on that order.
        assertEquals(listOf("Monday.jpg", "Tuesday.jpg"), history.documents.single().pages.map { it.filename }.sorted())
    }
}
