/*
 * Binds the folder-tree configuration layout. inflate inflates the layout, adds it to the parent
 * if asked, and hands the root to bind. bind looks up each view by id and wraps the header card in
 * FolderItemBinding. bind has no explicit missing-view check. The constructor's parameters are
 * non-null Kotlin types, so a null from any lookup passed straight to a plain view parameter makes
 * construction throw NullPointerException, with no resource name in the message.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SearchView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarView
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView

/**
 * View binding of layout/fragment_destinations_configure_drive.xml: the folder-tree configuration
 * screen (TreeItemComparator = BaseTreeDestinationFragment): toolbar, the destination card, search,
 * the pull-to-refresh folder list, the save button and
 * Google Drive's grant-full-access button (hidden unless Drive shows it).
 */
class FragmentDestinationsConfigureDriveBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: ToolbarView,
    @JvmField val header: FolderItemBinding,
    @JvmField val searchView: SearchView,
    @JvmField val swipeRefreshLayout: SwipeRefreshLayout,
    @JvmField val recyclerView: CustomRecyclerView,
    @JvmField val confirmButton: AppCompatButton,
    @JvmField val grantAccessButton: AppCompatButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDestinationsConfigureDriveBinding {
            // Inflating unattached keeps the returned view the layout's root, which bind casts to
            // LinearLayout.
            val root = inflater.inflate(R.layout.fragment_destinations_configure_drive, parent, false)
            // parent must be non-null when attachToParent is true, or !! throws.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * Public on its own, so it can also wrap a root that was inflated elsewhere; every lookup
         * searches that root and its descendants.
         */
        @JvmStatic
        fun bind(root: View): FragmentDestinationsConfigureDriveBinding = FragmentDestinationsConfigureDriveBinding(
            root as LinearLayout,
            root.findViewById(R.id.toolbar),
            FolderItemBinding.bind(root.findViewById(R.id.header)),
            root.findViewById(R.id.search_view),
            root.findViewById(R.id.swipe_refresh_layout),
            root.findViewById(R.id.folder_list),
            root.findViewById(R.id.save_button),
            root.findViewById(R.id.grant_access_button),
        )
    }
}
