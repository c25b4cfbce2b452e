package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.ui.custom.view.space.NavigationBarSpace
import com.rb.rocketbook.ui.custom.view.space.StatusBarSpace

/**
 * View binding of layout/activity_review.xml (the review's navigation host); the lookups are
 * ActivityReviewBindingInflater's. ReviewActivity names the two bar spaces its bar backgrounds and
 * the line under the status bar its progress indicator.
 */
class ActivityReviewBinding(
    private val rootView: ConstraintLayout,
    val navigationBarBackground: NavigationBarSpace,
    val statusBarBackground: StatusBarSpace,
    val progressIndicator: View,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityReviewBinding =
            ActivityReviewBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent) as ActivityReviewBinding
    }
}
