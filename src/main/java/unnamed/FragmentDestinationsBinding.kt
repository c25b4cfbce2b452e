package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.ui.custom.view.CustomScrollView
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView

/**
 * View binding of layout/fragment_destinations.xml (DestinationsFragment): one folder card per icon,
 * the signed-in user's e-mail and its button, under a toolbar and its header. DestinationsBindingInflater
 * looks the views up and builds it.
 */
class FragmentDestinationsBinding(
    private val rootView: ConstraintLayout,
    val appleFolder: FolderItemBinding,
    val rocketFolder: FolderItemBinding,
    val bellFolder: FolderItemBinding,
    val cloverFolder: FolderItemBinding,
    val diamondFolder: FolderItemBinding,
    val horseshoeFolder: FolderItemBinding,
    val starFolder: FolderItemBinding,
    val userEmailText: AppCompatTextView,
    val changeButton: LinearLayout,
    val scrollView: CustomScrollView,
    val toolbar: ToolbarView,
    val toolbarHeader: ToolbarHeader,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDestinationsBinding =
            DestinationsBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent) as FragmentDestinationsBinding
    }
}
