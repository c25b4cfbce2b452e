package unnamed

import com.google.android.material.bottomappbar.BottomAppBar
import com.rb.rocketbook.ui.home.HomeActivity

/**
 * mode picks the handler. 0 expects an Int footer height, and any other mode expects a Float FAB
 * end margin. A value of the other type throws ClassCastException.
 */
class HomeLayoutObserver(
    private val activity: HomeActivity,
    private val mode: Int,
) : ValueCallback {

    override fun accept(value: Any?) {
        when (mode) {
            0 -> {
                val height = value as Int
                val binding = activity.binding as ActivityHomeBinding
                val footer = binding.bottomNavigation.footerContainer
                val params = footer.layoutParams
                // Without layout params the change is only reported, and footerOffset keeps its
                // old value.
                if (params != null) {
                    params.height = height
                    footer.layoutParams = params
                    activity.footerOffset.set(height)
                    activity.applyDestinationChrome(false)
                } else {
                    ErrorReporter.nullPointer("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                }
            }
            else -> {
                val margin = value as Float
                val binding = activity.binding as ActivityHomeBinding
                (binding.bottomNavigation.bottomAppBar as BottomAppBar)
                    .setFabAlignmentModeEndMargin(ProtocolUtil.roundToInt(margin))
            }
        }
    }
}
