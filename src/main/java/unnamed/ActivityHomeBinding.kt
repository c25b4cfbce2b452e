/*
 * Inflates or binds the home activity layout, finding each child view by id under a FrameLayout
 * root and binding the footer through HomeFooterBinding. Both inflate overloads end in bind, so
 * all the view lookups live in one place.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.space.StatusBarSpace

/**
 * View binding of layout/activity_home.xml: the home navigation host between the status bar space
 * and the footer, the system navigation bar's background and scrim, and the scan reveal overlay.
 */
class ActivityHomeBinding(
    private val rootView: FrameLayout,
    val container: FragmentContainerView,
    val footer: HomeFooterBinding,
    val navigationBarBackground: View,
    val navigationBarScrim: View,
    val scanOverlay: View,
    val statusBarSpace: StatusBarSpace,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * With no parent, the layout is inflated detached and never added to anything.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityHomeBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityHomeBinding {
            val root = inflater.inflate(R.layout.activity_home, parent, false)
            // The root is added here rather than by the inflater, so attachToParent true needs a
            // non-null parent.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * The cast fails unless the layout's root view is a FrameLayout.
         */
        @JvmStatic
        fun bind(root: View): ActivityHomeBinding = ActivityHomeBinding(
            root as FrameLayout,
            root.findViewById(R.id.container),
            HomeFooterBinding.bind(root.findViewById(R.id.footer)),
            root.findViewById(R.id.navigation_bar_background),
            root.findViewById(R.id.navigation_bar_scrim),
            root.findViewById(R.id.scan_overlay),
            root.findViewById(R.id.status_bar_space),
        )
    }
}
