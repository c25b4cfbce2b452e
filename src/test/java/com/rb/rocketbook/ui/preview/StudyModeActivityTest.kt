/*
 * Covers study mode from both ends. One test scans four pages, taps the preview's study-mode
 * control and builds StudyModeActivity from the intent that tap started. Four pages paired give
 * two cards, so the test can walk from the first card to the last. The other test clears the
 * shared cloudCardsByCode map and passes a code that is not in it.
 */
package com.rb.rocketbook.ui.preview

import android.content.Intent
import android.os.Looper
import android.view.View
import com.rb.rocketbook.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Study mode as the preview opens it: its study-mode control (previewCreateDestination) pairs the
 * document's pages into cards, stores them under a key and passes the key as "cloudCardsCode".
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StudyModeActivityTest {

    @Test
    fun cardsTurnAndStepThroughPairsOfPages() {
        val scanned = scanFromHome(4)
        val control = scanned.preview.binding.previewCreateDestination
        idleUntil { control.visibility == View.VISIBLE }
        control.performClick()
        val activity = Robolectric.buildActivity(StudyModeActivity::class.java, shadowOf(scanned.activity).nextStartedActivity).setup().get()
        val binding = activity.binding!!
        // Runs the work posted during setup before the first card's state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Front", binding.flipLabel.text.toString())
        // On the first card there is no previous card, so only next shows.
        assertEquals(View.GONE, binding.previous.visibility)
        assertEquals(View.VISIBLE, binding.next.visibility)

        binding.flip.performClick()
        // The wait is also for flip to be enabled again, so the next step does not start while the
        // card is still turning.
        idleUntil { binding.flipLabel.text.toString() == "Back" && binding.flip.isEnabled }
        assertEquals("Back", binding.flipLabel.text.toString())

        binding.next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, binding.pager.currentItem)
        assertEquals("Front", binding.flipLabel.text.toString())
        assertEquals(View.VISIBLE, binding.previous.visibility)
        // Card index 1 is the last of the two cards, so next hides. The new card starts on its
        // front whatever face the last one showed.
        assertEquals(View.GONE, binding.next.visibility)
    }

    @Test
    fun unknownCardsCodeClosesTheScreen() {
        // The map lives beyond a single test, so it is cleared to make sure "nope" is unknown
        // whatever ran before.
        StudyModeActivity.cloudCardsByCode.clear()
        val intent = Intent(RuntimeEnvironment.getApplication(), StudyModeActivity::class.java).putExtra("cloudCardsCode", "nope")
        // The screen is already finishing once setup returns.
        assertTrue(Robolectric.buildActivity(StudyModeActivity::class.java, intent).setup().get().isFinishing)
    }
}
