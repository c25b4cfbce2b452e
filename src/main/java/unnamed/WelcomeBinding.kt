/*
 * Ties the welcome carousel's pager, tab dots and back, next, skip and done controls to typed
 * fields. inflate builds the layout and passes its root to bind, which casts it to RelativeLayout
 * and looks up each child by id in constructor order.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.rb.rocketbook.R

/**
 * View binding of layout/login_welcome_fragment.xml, the welcome carousel and its buttons
 * (LoginWelcomeBindingFactory inflates the same layout under the name LoginWelcomeFragmentBinding).
 */
class WelcomeBinding(
    private val rootView: RelativeLayout,
    val pager: ViewPager2,
    val back: AppCompatImageView,
    val done: AppCompatTextView,
    val next: AppCompatImageView,
    val skip: AppCompatTextView,
    val tabs: TabLayout,
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WelcomeBinding {
            val root = inflater.inflate(R.layout.login_welcome_fragment, parent, false)
            // The parent must be non-null when attachToParent is true.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * Several field names differ from their ids: pager is carousel, next is carousel_forward,
         * tabs is tab_dots. Arguments are positional, so this order must match the constructor's.
         */
        @JvmStatic
        fun bind(root: View): WelcomeBinding = WelcomeBinding(
            root as RelativeLayout,
            root.findViewById(R.id.carousel),
            root.findViewById(R.id.carousel_back),
            root.findViewById(R.id.carousel_done),
            root.findViewById(R.id.carousel_forward),
            root.findViewById(R.id.carousel_skip),
            root.findViewById(R.id.tab_dots),
        )
    }
}
