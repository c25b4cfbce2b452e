/*
 * View bindings for the history's bottom sheets: sort order, more options and merge. Each inflate
 * follows one order: it inflates against the parent without attaching, adds the view when asked,
 * then looks up each view by id. MergeScansBinding wraps a plain content holder whose copy and
 * delete choices are themselves row bindings built from two included rows. All arguments are
 * positional, so the order of the ids must match the constructor.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** SortOrderDialogFragment's sheet (layout dialog_sort_order). */
class SortOrderBinding(
    private val rootView: View,
    @JvmField val newToOldRow: LinearLayout, @JvmField val oldToNewRow: LinearLayout, @JvmField val nameAscRow: LinearLayout,
    @JvmField val newToOldIndicator: ImageView, @JvmField val oldToNewIndicator: ImageView, @JvmField val nameAscIndicator: ImageView,
) : ViewBinding {
    /**
     * Returns the inflated dialog view; unlike the other bindings, its type is not checked.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SortOrderBinding {
            val view = inflater.inflate(R.layout.dialog_sort_order, parent, false)
            if (attachToParent) parent?.addView(view)
            // Rows and indicators share a type within each group, so swapping two ids still
            // compiles and silently pairs the wrong views.
            return SortOrderBinding(
                view, view.findViewById(R.id.new_to_old_row), view.findViewById(R.id.old_to_new_row), view.findViewById(R.id.name_asc_row),
                view.findViewById(R.id.new_to_old_indicator), view.findViewById(R.id.old_to_new_indicator), view.findViewById(R.id.name_asc_indicator)
            )
        }
    }
}

/** CloudSyncFragment's sheet, the history's more options (layout dialog_history_options). */
class CloudSyncSheetBinding(
    private val rootView: View,
    @JvmField val syncOption: TextView, @JvmField val manageOption: TextView, @JvmField val syncAllOption: TextView,
    @JvmField val deleteAllOption: TextView, @JvmField val featureRow: LinearLayout, @JvmField val closeOption: TextView,
) : ViewBinding {
    /**
     * The root is whatever view dialog_history_options inflates to, with no cast.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CloudSyncSheetBinding {
            val view = inflater.inflate(R.layout.dialog_history_options, parent, false)
            // A null parent turns attaching into a no-op instead of an error.
            if (attachToParent) parent?.addView(view)
            // Five of the six views are TextViews and are passed by position, so reordering the
            // ids compiles but binds the wrong options.
            return CloudSyncSheetBinding(
                view, view.findViewById(R.id.sync_option), view.findViewById(R.id.manage_option), view.findViewById(R.id.sync_all_option),
                view.findViewById(R.id.delete_all_option), view.findViewById(R.id.feature_row), view.findViewById(R.id.close_option)
            )
        }
    }
}

/** One choice of the merge sheet (layout dialog_merge_scans_row). */
class MergeScansRowBinding(@JvmField val card: LinearLayout, @JvmField val name: TextView, @JvmField val description: TextView) : ViewBinding {
    override fun getRoot(): View = card

    companion object {
        /**
         * The same row class serves both choices, so copy_row and delete_row must each contain
         * their own name and description ids.
         */
        fun bind(view: View) = MergeScansRowBinding(view as LinearLayout, view.findViewById(R.id.name), view.findViewById(R.id.description))
    }
}

/** The merge sheet's content: title, message, the two choices and the buttons. */
class MergeScansContentBinding(
    @JvmField val root: LinearLayout, @JvmField val title: TextView, @JvmField val message: TextView,
    @JvmField val copyRow: MergeScansRowBinding, @JvmField val deleteRow: MergeScansRowBinding,
    @JvmField val confirm: Button, @JvmField val cancel: Button,
)

/** MergeScansDialogFragment's sheet (layout dialog_merge_scans). */
class MergeScansBinding(@JvmField val content: MergeScansContentBinding) : ViewBinding {
    /**
     * The root is the inflated dialog_merge_scans view, reached through the content holder.
     */
    override fun getRoot(): View = content.root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MergeScansBinding {
            val view = inflater.inflate(R.layout.dialog_merge_scans, parent, false)
            if (attachToParent) parent?.addView(view)
            // The inflated root must be a LinearLayout or the cast throws before any lookup.
            return MergeScansBinding(
                MergeScansContentBinding(
                    view as LinearLayout, view.findViewById(R.id.title), view.findViewById(R.id.message),
                    MergeScansRowBinding.bind(view.findViewById(R.id.copy_row)), MergeScansRowBinding.bind(view.findViewById(R.id.delete_row)),
                    view.findViewById(R.id.confirm), view.findViewById(R.id.cancel)
                )
            )
        }
    }
}
