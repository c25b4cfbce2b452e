/*
 * Runs the shared two-scan review flow twice in the same test, so stored documents accumulate
 * across sessions. Each round records its page ids, stores the documents and waits for the LOCAL
 * count to grow. Home is then built fresh and sent to its history destination, whose document list
 * must hold exactly those pages.
 */
package com.rb.rocketbook.ui.review

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.history.HistoryFragment
import com.rb.rocketbook.ui.home.history.appStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * A user scans two rounds in one scanning session (the second not checked in the quick preview) and
 * stores them with "Store scans", then does the same in a second session: history lists all four.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReviewSessionsTest {

    @Test
    fun twoSessionsScansAreAllInHistory() {
        val pages = (1..2).flatMap { session ->
            val review = reviewTwoScans()
            // Ids are read before the send press, while the review still holds the documents.
            val scanned = review.documents.flatMap { document -> document.pages.map { it.id } }
            review.binding.sendButton.performClick()
            // The count is cumulative: 2 after the first session, 4 after the second.
            idleUntil { await { appStorage().collectLocations(Location.LOCAL) }.size == 2 * session }
            scanned
        }

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.navigateToDestination("history", null)
        // Runs the navigation so that the history fragment is the primary one before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        val history = (home.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).childFragmentManager.primaryNavigationFragment as HistoryFragment
        idleUntil { history.documents.size == 4 }
        // Compared as sets, so the order in which history lists the documents does not matter.
        assertEquals(pages.toSet(), history.documents.flatMap { document -> document.pages.map { it.id } }.toSet())
        assertEquals(4, history.documents.size)
    }
}
