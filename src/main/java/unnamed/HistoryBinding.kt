/*
 * Hand-written view bindings for the history screen: each class holds views found by id in a
 * layout and returns its outer view as the ViewBinding root. HistoryBinding.bind builds the
 * placeholder, merge bar and selection bar bindings from their container views in the same pass.
 * Because of that, those ids must point at each part's outer LinearLayout. inflate always inflates
 * without attaching, adds the view to the parent itself when asked, and only then binds.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.SearchBarView
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView

/** The empty history (layout history_placeholder): its button starts a scan. */
class HistoryPlaceholderBinding(@JvmField val root: LinearLayout, @JvmField val sync: AppCompatButton) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        /**
         * The given view itself must be a LinearLayout or the cast throws. A missing sync id
         * yields null, which fails the non-null parameter when the binding is built.
         */
        fun bind(view: View) = HistoryPlaceholderBinding(view as LinearLayout, view.findViewById(R.id.sync))
    }
}

/** The merge bar (layout history_merge_bar). */
class HistoryMergeBarBinding(@JvmField val container: LinearLayout) : ViewBinding {
    override fun getRoot(): View = container

    companion object {
        /**
         * Only the container is bound; the bar's inner views are not reached through this binding.
         */
        fun bind(view: View) = HistoryMergeBarBinding(view as LinearLayout)
    }
}

/** The actions on the selected scans (layout history_selection_bar). */
class HistorySelectionBarBinding(
    @JvmField val root: LinearLayout,
    @JvmField val mergeButton: LinearLayout,
    @JvmField val tagButton: LinearLayout,
    @JvmField val deleteButton: LinearLayout,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        /**
         * The three actions are typed as LinearLayout, so their ids must name layouts; a view of
         * another type throws ClassCastException here.
         */
        fun bind(view: View) = HistorySelectionBarBinding(
            view as LinearLayout, view.findViewById(R.id.merge_button), view.findViewById(R.id.tag_button),
            view.findViewById(R.id.delete_button)
        )
    }
}

/** HistoryFragment's views (layout fragment_history). */
class HistoryBinding(
    @JvmField val mainContainerRoot: LinearLayout,
    @JvmField val swipeRefreshLayout: SwipeRefreshLayout,
    @JvmField val contentContainer: FrameLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val containerPlaceholder: HistoryPlaceholderBinding,
    @JvmField val noResultsView: TextView,
    @JvmField val loadingContainer: FrameLayout,
    @JvmField val loadingIndicator: ProgressBar,
    @JvmField val header: ToolbarHeader,
    @JvmField val toolBar: ToolbarView,
    @JvmField val searchBar: SearchBarView,
    @JvmField val clearSearchButton: ImageView,
    @JvmField val searchTagFilterBar: TextView,
    @JvmField val tagFilterRecyclerView: RecyclerView,
    @JvmField val sortButton: TextView,
    @JvmField val layoutToggleButton: ImageView,
    @JvmField val mergeBar: HistoryMergeBarBinding,
    @JvmField val selectionBar: HistorySelectionBarBinding,
) : ViewBinding {
    /**
     * The root is the inflated fragment_history view itself, which bind casts to LinearLayout.
     */
    override fun getRoot(): View = mainContainerRoot

    companion object {
        /**
         * JvmStatic lets Java callers write HistoryBinding.bind(view) without the Companion.
         */
        @JvmStatic
        fun bind(view: View) = HistoryBinding(
            view as LinearLayout,
            view.findViewById(R.id.swipe_refresh_layout),
            view.findViewById(R.id.content_container),
            view.findViewById(R.id.recycler_view),
            HistoryPlaceholderBinding.bind(view.findViewById(R.id.container_placeholder)),
            view.findViewById(R.id.no_results_view),
            view.findViewById(R.id.loading_container),
            view.findViewById(R.id.loading_indicator),
            view.findViewById(R.id.header),
            view.findViewById(R.id.tool_bar),
            view.findViewById(R.id.search_bar),
            view.findViewById(R.id.clear_search_button),
            view.findViewById(R.id.search_tag_filter_bar),
            view.findViewById(R.id.tag_filter_recycler_view),
            view.findViewById(R.id.sort_button),
            view.findViewById(R.id.layout_toggle_button),
            HistoryMergeBarBinding.bind(view.findViewById(R.id.merge_bar)),
            HistorySelectionBarBinding.bind(view.findViewById(R.id.selection_bar)),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HistoryBinding {
            // Passing the parent while not attaching lets the parent's layout parameters apply to
            // the root view.
            val view = inflater.inflate(R.layout.fragment_history, parent, false)
            // With a null parent the safe call skips adding, so asking to attach without a parent
            // quietly returns an unattached binding.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
