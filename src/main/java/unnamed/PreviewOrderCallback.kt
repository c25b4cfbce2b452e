/*
 * Applies one kind of update to a PreviewOrderFragment, chosen by index: a new page list, a footer
 * offset, a top list padding, or the current document. Each case casts value to the type it
 * expects.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.preview.PreviewOrderFragment

class PreviewOrderCallback(
    val fragment: PreviewOrderFragment,
    val index: Int
) : UpdateListener<Any?> {

    override fun onUpdate(value: Any?) {
        val fragment = this.fragment
        when (index) {
            0 -> {
                val pages = value as List<Page>
                val binding = fragment.binding as PreviewOrderBinding
                val layoutManager = binding.recyclerView.layoutManager
                // keep the scroll position across the list update
                val savedState = layoutManager?.onSaveInstanceState()
                val restore = if (layoutManager != null && savedState != null) {
                    LayoutStateRestore(layoutManager, savedState, 1)
                } else {
                    null
                }
                // The adapter gets a copy of each page, plus the restorer, or null when there is
                // no layout manager or no saved state.
                fragment.adapter.submitList(pages.map { it.copy() }, restore)
            }
            1 -> {
                val offset = value as Int
                val binding = fragment.binding as PreviewOrderBinding
                // Negated, so an offset of 48 moves the footer up by 48 pixels.
                binding.footer.translationY = -offset.toFloat()
            }
            2 -> {
                val topPadding = value as Int
                val binding = fragment.binding as PreviewOrderBinding
                val list = binding.recyclerView
                list.setPadding(list.paddingLeft, topPadding, list.paddingRight, list.paddingBottom)
            }
            else -> {
                // Closes when the document is null or has zero or one page; two or more pages keep
                // the fragment open.
                val document = value as Document?
                if (document == null || document.pages.size <= 1) {
                    fragment.close()
                }
            }
        }
    }
}
