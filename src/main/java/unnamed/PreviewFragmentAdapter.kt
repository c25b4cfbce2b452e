package unnamed

import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import dagger.hilt.internal.GeneratedComponentManager
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The preview's pager: one page of the document per item, its picture the page the scan cut out
 * and saved (the store's cache file: PageScanner writes the unwarped page there), over which
 * its transcription shows while the preview is in transcription mode (for the page it names).
 * A tap on a page opens it ([onPageClick]).
 */
class PreviewFragmentAdapter(
    private val fragment: Fragment,
    private val onPageClick: (Page) -> Unit,
) : RecyclerView.Adapter<PreviewFragmentAdapter.PageHolder>() {

    class PageHolder(val frame: FrameLayout, val image: ImageView, val transcription: TextView) : RecyclerView.ViewHolder(frame)

    private var pages: List<Page> = emptyList()
    private var transcriptionMode = false
    private val transcribedPages = HashSet<UUID>()

    /** Pages keep their holders across updates (their ids are stable). */
    fun setup() {
        setHasStableIds(true)
    }

    fun submit(document: Document?) {
        pages = document?.pages.orEmpty()
        notifyDataSetChanged()
    }

    /** The pages as PreviewUiConsumer hands them over; [onCommitted] runs once the pager holds them. */
    fun submitList(items: List<PreviewPageItem>, onCommitted: Runnable) {
        pages = items.map { it.page }
        notifyDataSetChanged()
        onCommitted.run()
    }

    fun setShowTranscription(show: Boolean) {
        transcriptionMode = show
        notifyDataSetChanged()
    }

    fun showTranscription(pageId: UUID, show: Boolean) {
        if (show) transcribedPages.add(pageId) else transcribedPages.remove(pageId)
        val index = pages.indexOfFirst { it.id == pageId }
        if (index >= 0) notifyItemChanged(index)
    }

    override fun getItemCount(): Int = pages.size

    override fun getItemId(position: Int): Long = pages[position].id.let { it.mostSignificantBits xor it.leastSignificantBits }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val context = parent.context
        val frame = FrameLayout(context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        frame.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val transcription = TextView(context)
        frame.addView(ScrollView(context).apply { addView(transcription) }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        return PageHolder(frame, image, transcription)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = pages[position]
        holder.frame.setOnClickListener { onPageClick(page) }
        val text = page.ocrInfo.content
        val shown = transcriptionMode && page.id in transcribedPages && !text.isNullOrEmpty()
        (holder.transcription.parent as ScrollView).visibility = if (shown) android.view.View.VISIBLE else android.view.View.GONE
        holder.transcription.text = text
        holder.image.tag = page.id
        holder.image.setImageDrawable(null)
        val store = ((fragment.requireContext().applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
            .storageProvider.get()
        fragment.lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                store.getPageCacheFile(page).takeIf { it.exists() }?.inputStream()?.use { BitmapFactory.decodeStream(it) }
            }
            // a holder rebound to another page meanwhile keeps that page's picture
            if (holder.image.tag == page.id) holder.image.setImageBitmap(bitmap)
        }
    }
}
