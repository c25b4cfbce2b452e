/*
 * Selects one of two local scans in history and checks the chooser that the selection bar starts.
 * The chooser's title must be the scan's name. The wrapped send intent must be image/jpeg, and its
 * stream URI must end in that scan's page file name.
 */
package com.rb.rocketbook.ui.home.history

import android.content.Intent
import android.net.Uri
import android.view.View
import com.rb.rocketbook.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryShareTest {

    /** The selection bar's share button opens the chooser on the selected scan's page file. */
    @Test
    fun shareButtonSendsSelectedScanToChooser() {
        val first = localScan("Monday", 1000)
        val second = localScan("Tuesday", 2000)
        val screen = HistoryScreen(listOf(first, second))
        val storage = screen.storage
        val activity = screen.activity
        val history = screen.history

        history.multiScanSelector.enter()
        // Only "Tuesday" is selected, so the chooser must carry Tuesday's single page.
        history.multiScanSelector.toggle(second.id)
        idleUntil { history.binding.selectionBar.root.visibility == View.VISIBLE }
        history.binding.selectionBar.tagButton.performClick()

        val started = mutableListOf<Intent>()
        // The started-intent queue is drained on each poll and kept in `started`, since popped
        // intents cannot be read again.
        idleUntil {
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { started += it }
            started.any { it.action == Intent.ACTION_CHOOSER }
        }
        val chooser = started.single { it.action == Intent.ACTION_CHOOSER }
        assertEquals("Tuesday", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Both send actions are accepted, so the test holds whether one page goes out as a single
        // or a multiple send.
        assertTrue(send.action == Intent.ACTION_SEND || send.action == Intent.ACTION_SEND_MULTIPLE)
        assertEquals("image/jpeg", send.type)
        // A single send carries one `Uri` in EXTRA_STREAM. Otherwise the list form is read, and
        // `single()` requires exactly one entry.
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            ?: send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        // Only the file name is compared, not the whole URI path.
        assertEquals(storage.getPageFile(second.pages.single()).name, stream.lastPathSegment)
    }
}
