package com.rb.rocketbook.ui.scan

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.preview.PreviewActivity
import com.rb.rocketbook.ui.preview.PreviewFragment
import com.rb.rocketbook.ui.review.ReviewActivity
import com.rb.rocketbook.ui.review.ReviewFragment
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.ScanActivityBinding

/**
 * Scanning in rounds, as the home screen opens the scan screen: each round's pages are checked in
 * the quick preview (the preview button) and its "done" closes the round; the done button of the
 * scan screen then goes on to the review, which lists one scan per round.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanReviewTest {

    @Test
    fun twoCheckedRoundsAreReviewedAsTwoScans() {
        val app = RuntimeEnvironment.getApplication()
        val scan = Robolectric.buildActivity(ScanActivity::class.java, Intent(app, ScanActivity::class.java)).setup().get()
        val binding = scan.binding as ScanActivityBinding
        val rounds = listOf(2, 1).map { pictures ->
            val saved = (1..pictures).map { takePicture(scan) }
            idleUntil { scan.isReady() }
            binding.previewButton.performClick()
            var check: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            idleUntil {
                check = generateSequence { shadowOf(scan).nextStartedActivityForResult }.firstOrNull { it.intent.component != null }
                check != null
            }
            val preview = Robolectric.buildActivity(PreviewActivity::class.java, check!!.intent).setup().get()
            val host = preview.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
            val fragment = host.childFragmentManager.primaryNavigationFragment as PreviewFragment
            idleUntil { fragment.adapter.itemCount == saved.size }
            fragment.binding.actionButton.performClick()
            assertTrue(preview.isFinishing)
            shadowOf(scan).receiveResult(check!!.intent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
            idleUntil { scan.isReady() }
            saved
        }

        binding.doneButton.performClick()
        val started = nextScreen(scan)!!
        assertEquals(ReviewActivity::class.java.name, started.component!!.className)
        assertTrue(scan.isFinishing)
        val review = Robolectric.buildActivity(ReviewActivity::class.java, started).setup().get()
        val host = review.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        idleUntil { (host.childFragmentManager.primaryNavigationFragment as? ReviewFragment)?.documents?.size == 2 }
        val documents = (host.childFragmentManager.primaryNavigationFragment as ReviewFragment).documents
        assertEquals(rounds, documents.map { document -> document.pages.map { it.id } })
    }

    private val taken = mutableListOf<UUID>()

    /** A picture of the stand-in camera's page, taken with the shutter; the page saved. */
    private fun takePicture(scan: ScanActivity): UUID {
        shoot(scan)
        val loose = { await { scan.dataProvider().getSourceFor(Location.LOOSE_ROCKETBOOK).openDocument() }.map { it.id } }
        idleUntil { loose().any { it !in taken } }
        return loose().first { it !in taken }.also { taken += it }
    }

    /** The back press completes the scan: the page taken goes on to the review. */
    @Test
    fun backPressGoesOnToTheReview() {
        val scan = Robolectric.buildActivity(ScanActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ScanActivity::class.java)).setup().get()
        takePicture(scan)
        scan.onBackPressedDispatcher.onBackPressed()
        idleUntil { scan.isFinishing }
        assertEquals(ReviewActivity::class.java.name, nextScreen(scan)?.component?.className)
    }
}

/** A picture of the stand-in camera's page, taken with the shutter once a frame has reached the screen. */
internal fun shoot(scan: ScanActivity) {
    Thread.sleep(2) // pages are ordered by their creation time, in milliseconds
    idleUntil { scan.lastScan != null && scan.isReady() }
    (scan.binding as ScanActivityBinding).shutterButton.performClick()
}

/** The next screen that [scan] started (not the system's permission dialog). */
internal fun nextScreen(scan: ScanActivity) = generateSequence { shadowOf(scan).nextStartedActivity }.firstOrNull { it.component != null }
