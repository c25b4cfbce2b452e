/*
 * Scans two pages, taps the second page in the preview's pager, and rebuilds PreviewFocusActivity
 * from the intent that tap started. It checks that the focus screen opens at position 1 and shows
 * that page's image. A tap on the image must then finish the screen and return position 1 with
 * RESULT_OK.
 */
package com.rb.rocketbook.ui.preview

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The page zoom: a tap on a page of the preview opens the page focus screen (the preview graph's
 * nav_zoom) on the document's pages, at the page tapped; a tap there closes it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewFocusActivityTest {

    @Test
    fun tappingAPageZoomsIntoItAndATapCloses() {
        val scanned = scanFromHome(2)
        // The pager's first child is the RecyclerView that holds its page views.
        val pager = scanned.preview.binding.content.pager.getChildAt(0) as RecyclerView
        // A holder for position 1 exists only once that page has been laid out.
        idleUntil { pager.findViewHolderForAdapterPosition(1) != null }
        pager.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(scanned.activity).nextStartedActivity
        assertEquals(PreviewFocusActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(PreviewFocusActivity::class.java, intent).setup().get()
        val binding = activity.binding!!
        val list = binding.previewItems.getChildAt(0) as RecyclerView
        idleUntil { binding.previewItems.currentItem == 1 && list.findViewHolderForAdapterPosition(1) != null }
        // The counter is one-based: position 1 of two pages reads "2 / 2".
        assertEquals("2 / 2", binding.previewItemsCount.text.toString())
        val image = list.findViewHolderForAdapterPosition(1)!!.itemView as ImageView
        // The image's tag is the page id, so this is the second picture taken.
        assertEquals(scanned.saved[1], image.tag)
        assertNotNull(image.drawable)

        image.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The -1 default makes the check fail if the extra is missing.
        assertEquals(1, shadowOf(activity).resultIntent.getIntExtra(PreviewFocusActivity.POSITION_ARGUMENT, -1))
    }
}
