/*
 * Shows the history's documents as RecyclerView rows through a ListAdapter, with DIFF matching
 * rows by id and redrawing a row when its document is not equal. submitItems stores the selection
 * map before it submits the list. Once the list is applied, it runs the restore callback and
 * rebinds every row if the selection changed, because DIFF compares documents only. Each bind
 * reads the map for the overlay and order number, decodes a reduced first-page preview, and sends
 * taps and long presses to the MultiScanSelector.
 */
package unnamed

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.ui.home.history.HistoryFragment
import java.text.DateFormat

/** One scan of the history list. */
class HistoryDocumentHolder(@JvmField val item: HistoryItemBinding) : RecyclerView.ViewHolder(item.root)

/**
 * The history's scans: name, date, page count, tags and the first page's picture. A tap opens the
 * scan, or picks it while selection mode is on; a long press starts selection mode with it.
 */
class HistoryAdapter(
    private val selector: MultiScanSelector,
    private val dateFormat: DateFormat,
    private val fragment: HistoryFragment,
    private val onOpen: (Document) -> Unit,
) : ListAdapter<Document, HistoryDocumentHolder>(DIFF) {

    var layoutMode: LayoutMode = LayoutMode.GRID

    /**
     * Maps a selected document's id to a Long whose rank among all values gives the number shown
     * on that row.
     */
    private var selected: Map<java.util.UUID, Long> = emptyMap()

    /** Shows [list] with [selection] marked; [restore] runs once the list is applied. */
    fun submitItems(list: List<Document>, selection: Map<java.util.UUID, Long>, restore: (() -> Unit)?) {
        // The comparison is made before the field is overwritten, so the callback knows whether
        // selection marks must be redrawn.
        val selectionChanged = selection != selected
        selected = selection
        submitList(list) {
            restore?.invoke()
            if (selectionChanged) notifyItemRangeChanged(0, itemCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryDocumentHolder =
        HistoryDocumentHolder(HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent)!!)

    override fun onBindViewHolder(holder: HistoryDocumentHolder, position: Int) {
        val document = getItem(position)
        val item = holder.item
        fragment.storage.applyDefaultName(document)
        item.name.text = document.getSafeFilename()
        item.date.text = dateFormat.format(document.created)
        item.count.text = item.root.context.getString(R.string.history_page_count, document.pages.size)
        item.tagBinding.root.visibility = if (document.tags.isEmpty()) View.GONE else View.VISIBLE
        item.tagBinding.label.text = document.tags.joinToString(", ") { it.value }
        item.tagBinding.removeButton.visibility = View.GONE
        item.syncIcon.visibility = if (document.info.isSyncing) View.VISIBLE else View.GONE
        val order = selected[document.id]
        item.overlay.visibility = if (order != null) View.VISIBLE else View.GONE
        item.selectedCountContainer.visibility = if (order != null) View.VISIBLE else View.GONE
        // The number is the 1-based rank of this row's value. With values A=30, B=10 and C=20,
        // sorting gives 10, 20, 30, so A shows 3.
        item.selectedCount.text = order?.let { (selected.values.sorted().indexOf(it) + 1).toString() }
        val file = document.pages.firstOrNull()?.let { fragment.storage.getPageFile(it) }
        // inSampleSize 8 decodes at one eighth of the width and height. With no pages or no file
        // the bitmap is null, which clears the image, so a reused holder does not keep another
        // scan's preview.
        val bitmap = file?.takeIf { it.exists() }?.let {
            BitmapFactory.decodeFile(it.path, BitmapFactory.Options().apply { inSampleSize = 8 })
        }
        item.preview.setImageBitmap(bitmap)
        item.root.setOnClickListener {
            // While selection mode is active a tap toggles the scan instead of opening it.
            if (selector.activeState.value) selector.toggle(document.id) else onOpen(document)
        }
        item.root.setOnLongClickListener {
            selector.enter()
            // A long press only ever adds the scan to the selection, never removes it. Returning
            // true consumes the event, so no click follows.
            if (!selector.isSelected(document.id)) selector.toggle(document.id)
            true
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Document>() {
            override fun areItemsTheSame(oldItem: Document, newItem: Document) = oldItem.id == newItem.id
            // Compares with equals, so any changed field of a document with the same id redraws
            // its row.
            override fun areContentsTheSame(oldItem: Document, newItem: Document) = oldItem == newItem
        }
    }
}
