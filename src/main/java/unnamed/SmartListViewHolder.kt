/*
 * Holds a SmartListBinding whose root becomes the row's itemView. A shared diff callback lets a
 * list adapter compare SmartList rows.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.model.SmartList

/** A smart list row of MultiViewTypeAdapter (viewType 7). */
class SmartListViewHolder(@JvmField val binding: SmartListBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /**
         * Rows match by id, and rebind only when equals reports changed contents.
         */
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SmartList?>() {
            override fun areItemsTheSame(oldItem: SmartList, newItem: SmartList) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: SmartList, newItem: SmartList) = oldItem == newItem
        }
    }
}
