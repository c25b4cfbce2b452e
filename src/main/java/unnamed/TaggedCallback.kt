package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace
import com.rb.rocketbook.ui.custom.view.space.StatusBarSpace

/**
 * One callback object whose behaviour is chosen by [tag]. The app's role kept here is the window
 * insets listener of EdgeToEdgeBottomSheetDialog (first: its status bar spaces, second: its
 * navigation bar spaces); the library roles are in TaggedCallbackLibraryCopies.kt.
 */
class TaggedCallback(
    private val first: Any?,
    private val second: Any?,
    private val tag: Int
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        @Suppress("UNCHECKED_CAST")
        val statusBarSpaces = first as Sequence<StatusBarSpace>
        @Suppress("UNCHECKED_CAST")
        val navigationBarSpaces = second as Sequence<NavigationBarSpace>
        // Top and bottom both come from this one set of bounds.
        val bounds = insets.getInsets(527)
        val top = bounds.top
        // Without status bar spaces, the view itself takes the top inset as margin.
        if (statusBarSpaces.none()) {
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(params.leftMargin, top, params.rightMargin, params.bottomMargin)
            view.layoutParams = params
        }
        for (space in statusBarSpaces) {
            val layoutParams = space.layoutParams as ViewGroup.LayoutParams
            var height = layoutParams.height
            // A status bar space grows to the top inset but never shrinks: height 20 with top 48
            // becomes 48, and height 60 stays 60.
            if (top >= height) {
                height = top
            }
            layoutParams.height = height
            space.layoutParams = layoutParams
        }
        for (space in navigationBarSpaces) {
            val layoutParams = space.layoutParams as ViewGroup.LayoutParams
            // Navigation bar spaces take exactly the bottom inset, even when that is smaller than
            // their current height.
            layoutParams.height = bounds.bottom
            space.layoutParams = layoutParams
        }
        // The insets are passed on unchanged, so views further down still receive them.
        return insets
    }
}
