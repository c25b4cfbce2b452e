package unnamed

import android.graphics.Rect
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView
import kotlinx.parcelize.Parcelize

/** A workflow's how-to details: its section (null when it has no videos) and its action's text. */
@Parcelize
class WorkflowEntry(val section: WorkflowSection?, val action: String?) : Parcelable

/** The how-to list screen's views (layout how_to_fragment). */
class HowToFragmentBinding(
    private val rootView: ConstraintLayout,
    val toolbar: ToolbarView,
    val header: ToolbarHeader,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HowToFragmentBinding {
            val root = inflater.inflate(R.layout.how_to_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = HowToFragmentBinding(
            root as ConstraintLayout,
            root.findViewById(R.id.toolbar),
            root.findViewById(R.id.toolbar_header),
            root.findViewById(R.id.recycler_view),
        )
    }
}

/** Spaces list items: [space] pixels between neighbours along [orientation] (1 = vertical). */
class ItemSpacing(private val space: Int, private val orientation: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        if (orientation == RecyclerView.VERTICAL) outRect.top = space else outRect.left = space
    }
}

/** Drops the list's adapter when [owner] is destroyed, so the adapter doesn't hold the dead views. */
fun RecyclerView.attachToLifecycle(owner: LifecycleOwner) {
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            adapter = null
        }
    })
}

/** Navigates unless the current destination has no such action (a second quick tap), logging the failure. */
fun NavController.navigateSafe(directions: NavDirections) {
    try {
        navigate(directions)
    } catch (e: IllegalArgumentException) {
        AppLog.e(e, "navigateSafe")
    }
}

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)
