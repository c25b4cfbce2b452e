package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.store.model.Tag
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The tag filter row of the history's search: the tags of the listed scans; a tap selects or
 * deselects a tag (only scans carrying every selected tag are listed), a long press asks to delete it.
 */
class TagPickerAdapter(
    private val fragment: androidx.fragment.app.Fragment,
    private val onDeleteRequested: (Tag) -> Unit,
) : RecyclerView.Adapter<TagPickerAdapter.Holder>() {

    class Holder(val binding: TagBinding) : RecyclerView.ViewHolder(binding.root)

    /** The tags offered. */
    val tags: MutableList<Tag> = ArrayList()

    val selectedTags: MutableSet<Tag> = LinkedHashSet()

    /** The selected tags, for the list filter. */
    val selection = MutableStateFlow<Set<Tag>>(emptySet())

    private var currentItems: List<Tag> = emptyList()

    val currentList: List<Tag> get() = currentItems

    /** Offers [newTags]; selected tags stay offered. */
    fun submit(newTags: List<Tag>) {
        synchronized(tags) {
            tags.clear()
            tags.addAll(newTags)
        }
        refreshItems()
    }

    fun refreshItems() {
        currentItems = synchronized(tags) { (selectedTags + tags).distinct().sortedBy { it.value.lowercase() } }
        notifyDataSetChanged()
    }

    fun notifySelectionChanged() {
        selection.value = selectedTags.toSet()
        notifyDataSetChanged()
    }

    override fun getItemCount() = currentItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TagBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tag = currentItems[position]
        holder.binding.label.text = tag.value
        holder.binding.root.isActivated = tag in selectedTags
        holder.binding.removeButton.visibility = View.GONE
        holder.binding.root.setOnClickListener {
            if (!selectedTags.remove(tag)) selectedTags.add(tag)
            notifySelectionChanged()
        }
        holder.binding.root.setOnLongClickListener {
            onDeleteRequested(tag)
            true
        }
    }

    fun saveState(state: Bundle) {
        state.putParcelableArrayList("selectedTags", ArrayList(selectedTags))
    }

    fun restoreState(state: Bundle) {
        @Suppress("DEPRECATION")
        state.getParcelableArrayList<Tag>("selectedTags")?.let { selectedTags.addAll(it) }
        selection.value = selectedTags.toSet()
    }
}
