/*
 * Shows pages as scan previews in a RecyclerView. Each holder inflates scan_feedback_preview and
 * looks up its three required children, which are wrapped in a MultiLayoutBinding. Binding passes
 * the page at the given position to that binding, and recycling releases it. submitPages submits
 * copies of the pages to the ListAdapter's differ.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.custom.view.ImageView

class ScanPreviewAdapter(
    val callbacks: PageOwner,
) : ListAdapter<Page, ScanPreviewViewHolder>(DiffCallbacks.itemCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ScanPreviewViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.scan_feedback_preview,
            parent,
            false)
        // Id of the first child view that could not be found
        var missingId = R.id.loading_indicator
        // Children are looked up in order, and each success moves missingId to the next id, so the
        // error names the first absent child.
        val indicator = ViewBindings.findChildViewById(view, R.id.loading_indicator) as CircularProgressIndicator?
        if (indicator != null) {
            missingId = R.id.scan_preview
            val preview = ViewBindings.findChildViewById(view, R.id.scan_preview) as ImageView?
            if (preview != null) {
                missingId = R.id.scan_preview_shimmer
                val shimmer = ViewBindings.findChildViewById(view, R.id.scan_preview_shimmer) as ShimmerFrameLayout?
                if (shimmer != null) {
                    val binding = MultiLayoutBinding(view as FrameLayout, indicator, preview, shimmer, 5)
                    return ScanPreviewViewHolder(
                        binding,
                        callbacks,
                    )
                }
            }
        }
        // Reached only when a required child is missing; the message gives that child's full
        // resource name.
        ErrorReporter.nullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: ScanPreviewViewHolder, position: Int) {
        val page = getItem(position)
        holder.binding.bind(page, null)
    }

    override fun onViewRecycled(holder: ScanPreviewViewHolder) {
        // Lets the binding release what it holds before the holder is reused for another page.
        holder.binding.release()
    }

    fun submitPages(pages: List<Page>) {
        val copies = pages.map { it.copy() }
        submitList(copies)
    }
}
