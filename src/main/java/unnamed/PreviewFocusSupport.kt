package unnamed

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Page
import java.io.File
import java.util.UUID
import kotlinx.coroutines.launch

/** View binding of layout/activity_preview_focus.xml (PreviewFocusActivity): the page pager and its counter. */
class ActivityPreviewFocusBinding(
    private val rootView: FrameLayout,
    val previewItems: ViewPager2,
    val previewItemsCount: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ActivityPreviewFocusBinding {
            val view = inflater.inflate(R.layout.activity_preview_focus, parent, attach) as FrameLayout
            return ActivityPreviewFocusBinding(view, view.findViewById(R.id.preview_items), view.findViewById(R.id.preview_items_count))
        }
    }
}

/**
 * PreviewFocusActivity's pager: one page per item, its picture from the listener's file (read only
 * while images are to be loaded; at a quarter of its size for thumbnails). A tap on a page closes it.
 */
class PreviewAdapter(private val listener: Listener, private val onlyThumbnails: Boolean) :
    RecyclerView.Adapter<PreviewAdapter.Holder>() {

    /** Who owns the pages shown (PreviewFocusActivity). */
    interface Listener {
        fun onPageReset(page: Page)

        fun onPageRemoved(page: Page)

        fun providePageFile(page: Page): File

        fun onPageClosed(page: Page)
    }

    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    private var pages: List<Page> = emptyList()
    private var loadImages = false

    /** Shows [pages]; [onReady] runs once the pager has them. [position] is the page now shown: it is rebound. */
    fun update(pages: List<Page>, loadImages: Boolean, position: Int? = null, onReady: Runnable? = null) {
        val changed = pages.map { it.id } != this.pages.map { it.id } || loadImages != this.loadImages
        this.pages = pages.toList()
        this.loadImages = loadImages
        if (changed) notifyDataSetChanged() else if (position != null && position in pages.indices) notifyItemChanged(position)
        onReady?.run()
    }

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scaleType = ImageView.ScaleType.FIT_CENTER
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val page = pages[position]
        holder.image.tag = page.id
        holder.image.setOnClickListener { listener.onPageClosed(page) }
        val file = listener.providePageFile(page)
        val options = BitmapFactory.Options().apply { inSampleSize = if (onlyThumbnails) 4 else 1 }
        holder.image.setImageBitmap(if (loadImages && file.exists()) file.inputStream().use { BitmapFactory.decodeStream(it, null, options) } else null)
    }
}

/** Re-reads the page from the store into this object; false when the store no longer holds it. */
suspend fun DestinationStore.refreshPage(page: Page): Boolean {
    if (processFilenames(listOf(page.id)).isEmpty()) return false
    refreshPages(listOf(page))
    return true
}

/** The stored pages with these ids (pages no longer stored are left out). */
suspend fun DestinationStore.loadPages(ids: List<UUID>): List<Page> = processFilenames(ids)

/** Reads the pages afresh from the store, in place. */
suspend fun DestinationStore.reloadPages(pages: List<Page>) = refreshPages(pages)

/** Refreshes what the page knows of its own files (its image is read again from them). */
fun DestinationStore.resetPage(page: Page) = updatePageInfo(page)

/** Deletes the page from the store, on the store's scope. */
fun DestinationStore.deletePage(page: Page) {
    scope.launch { deletePages(listOf(page)) }
}
