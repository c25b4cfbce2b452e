/*
 * View binding for the home footer: a CoordinatorLayout holding the bottom app bar, the floating
 * button and the navigation bar, each found by id under the inflated root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.rb.rocketbook.R

/**
 * View binding of layout/home_footer.xml: the home screen's bottom bar with its tab navigation and
 * the scan button cradled in it.
 */
class HomeFooterBinding(
    val container: CoordinatorLayout,
    val bottomBar: BottomAppBar,
    val fab: FloatingActionButton,
    val navBar: BottomNavigationView,
) : ViewBinding {

    /**
     * The return type is narrowed to CoordinatorLayout, so callers get the container without a
     * cast.
     */
    override fun getRoot(): CoordinatorLayout = container

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HomeFooterBinding {
            val root = inflater.inflate(R.layout.home_footer, parent, false)
            // Unlike the history bindings, asking to attach with a null parent throws
            // NullPointerException here.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): HomeFooterBinding = HomeFooterBinding(
            root as CoordinatorLayout,
            root.findViewById(R.id.bottom_bar),
            root.findViewById(R.id.fab),
            root.findViewById(R.id.nav_bar),
        )
    }
}
