package com.rb.rocketbook.ui.preview

import android.app.Activity
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.ScanMode
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.savePage

/** The page focus screen as its own newIntent opens it: the document's pages, starting at the given one. */
@RunWith(RobolectricTestRunner::class)
class PreviewFocusActivityTest {

    @Test
    fun showsTheChosenPageAndClosesOnTap() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val pages = (1..2).map { n ->
            val page = Page(UUID(0, 0), "focus$n.jpg", "", 0, OCRInfo(), PageMetadata.empty, Date(n * 1000L),
                analytics = emptyMap(), location = Location.LOOSE_ROCKETBOOK)
            await { storage.savePage(page, ScanMode.ROCKETBOOK) }.also { saved ->
                val file = storage.getPageFile(saved).apply { parentFile?.mkdirs() }
                file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
        }
        val document = Document(UUID.randomUUID(), "Focus", pages, emptyList(), location = Location.LOOSE_ROCKETBOOK)
        val intent = PreviewFocusActivity.newIntent(app, document, 1, ViewPager2.ORIENTATION_HORIZONTAL)
        val activity = Robolectric.buildActivity(PreviewFocusActivity::class.java, intent).setup().get()
        val binding = activity.binding!!
        val list = binding.previewItems.getChildAt(0) as RecyclerView
        idleUntil { binding.previewItems.currentItem == 1 && list.findViewHolderForAdapterPosition(1) != null }
        assertEquals("2 / 2", binding.previewItemsCount.text.toString())
        val image = list.findViewHolderForAdapterPosition(1)!!.itemView as ImageView
        assertEquals(pages[1].id, image.tag)
        assertNotNull(image.drawable)

        image.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(1, shadowOf(activity).resultIntent.getIntExtra(PreviewFocusActivity.POSITION_ARGUMENT, -1))
    }
}
