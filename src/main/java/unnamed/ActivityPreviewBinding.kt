/*
 * Holds the preview screen's root ConstraintLayout together with its navigation-bar spacer and
 * status-bar divider. The companion's inflate hands the work to ActivityPreviewBindingInflater and
 * casts what that returns.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace

/**
 * View binding of layout/activity_preview.xml (the preview's navigation host); the lookups are
 * ActivityPreviewBindingInflater's.
 */
class ActivityPreviewBinding(
    private val rootView: ConstraintLayout,
    val contentNavigationBar: NavigationBarSpace,
    val statusBarDivider: View,
) : ViewBinding {

    /**
     * Narrows ViewBinding's View return type, so callers get the ConstraintLayout without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Lets Java call ActivityPreviewBinding.inflate directly; the cast throws
         * ClassCastException if the inflater returns any other type.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPreviewBinding =
            ActivityPreviewBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent) as ActivityPreviewBinding
    }
}
