package com.rb.rocketbook.ui.review

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.home.history.appStorage
import com.rb.rocketbook.ui.preview.scanFromHome
import com.rb.rocketbook.ui.scan.nextScreen
import com.rb.rocketbook.ui.scan.shoot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.HintEditBinding
import unnamed.HintEditFragment
import unnamed.ReviewOptionsBinding
import unnamed.ReviewOptionsFragment
import unnamed.ScanActivityBinding
import unnamed.TagSelectBinding
import unnamed.TagSelectDialog
import unnamed.getDocuments

/**
 * A new user scans two rounds from home (the first checked in the quick preview), names and tags
 * the first scan in the review, and stores both with "Store scans".
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReviewEditsTest {

    @Test
    fun aNameAndTagGivenInTheReviewAreStored() {
        val review = reviewTwoScans()
        val row = { review.binding.recyclerView.findViewHolderForAdapterPosition(0)?.itemView }
        val name = { row()?.findViewById<TextView>(R.id.name)?.text?.toString() }
        idleUntil { row() != null }
        assertTrue("an unnamed scan's row shows its default name", name()!!.isNotEmpty())

        review.option(row()!!) { rename }
        val rename = review.childFragmentManager.fragments.filterIsInstance<HintEditFragment>().single()
        ((rename.dialog as EdgeToEdgeBottomSheetDialog).binding as HintEditBinding).apply { editText.setText("Greenhouse log") }.confirmButton.performClick()
        // the review's row shows the new name
        idleUntil { name() == "Greenhouse log" }
        assertEquals("Greenhouse log", name())

        review.option(row()!!) { tag }
        val tag = review.childFragmentManager.fragments.filterIsInstance<TagSelectDialog>().single()
        ((tag.dialog as EdgeToEdgeBottomSheetDialog).binding as TagSelectBinding).apply { input.setText("tomatoes") }.confirm.performClick()
        idleUntil { review.documents.first().tags.isNotEmpty() }

        review.binding.sendButton.performClick()
        idleUntil { await { appStorage().collectLocations(Location.LOCAL) }.size == 2 }
        val stored = await { appStorage().collectLocations(Location.LOCAL) }.single { it.filename == "Greenhouse log" }
        assertEquals(listOf("tomatoes"), stored.tags.map { it.value })
    }

    /** Delete in one scan's options sheet deletes that scan only; the other stays to be reviewed. */
    @Test
    fun deletingOneScanInTheReviewKeepsTheOther() {
        val review = reviewTwoScans()
        val kept = review.documents[1].id
        val row = { review.binding.recyclerView.findViewHolderForAdapterPosition(0)?.itemView }
        idleUntil { row() != null }

        review.option(row()!!) { delete }
        val loose = { await { appStorage().getDocuments(Location.LOOSE_ROCKETBOOK, Location.LOOSE_BEACONS) } }
        idleUntil { loose().size < 2 }
        assertEquals(listOf(kept), loose().map { it.id })
    }

    /** Taps [row], then the option that [pick] names in the scan's options sheet. */
    private fun ReviewFragment.option(row: android.view.View, pick: ReviewOptionsBinding.() -> android.view.View) {
        row.performClick()
        idleUntil { childFragmentManager.fragments.any { it is ReviewOptionsFragment } }
        val sheet = childFragmentManager.fragments.filterIsInstance<ReviewOptionsFragment>().single()
        ((sheet.dialog as EdgeToEdgeBottomSheetDialog).binding as ReviewOptionsBinding).pick().performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}

/**
 * The review of two scans made from home: a round of one picture checked in the quick preview (its
 * "done"), a second picture, and the scan screen's done button.
 */
internal fun reviewTwoScans(): ReviewFragment {
    val first = scanFromHome(1)
    val scan = first.scan
    // the quick check's "done", once the preview has set it up
    idleUntil { first.preview.binding.actionButton.text.toString() == first.activity.getString(R.string.preview_action_done) }
    first.preview.binding.actionButton.performClick()
    idleUntil { first.activity.isFinishing }
    val check = generateSequence { shadowOf(scan).nextStartedActivityForResult }.first { it.intent.component != null }
    shadowOf(scan).receiveResult(check.intent, shadowOf(first.activity).resultCode, shadowOf(first.activity).resultIntent)
    idleUntil { scan.isReady() }
    shoot(scan)
    idleUntil { scan.isReady() && await { scan.dataProvider().getSourceFor(Location.LOOSE_ROCKETBOOK).openDocument() }.isNotEmpty() }
    (scan.binding as ScanActivityBinding).doneButton.performClick()
    val activity = Robolectric.buildActivity(ReviewActivity::class.java, nextScreen(scan)).setup().get()
    val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
    idleUntil { (host.childFragmentManager.primaryNavigationFragment as? ReviewFragment)?.documents?.size == 2 }
    return host.childFragmentManager.primaryNavigationFragment as ReviewFragment
}
