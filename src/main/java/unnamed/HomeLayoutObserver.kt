/*
 * Applies home-screen footer values that arrive either as flow emissions or through
 * ValueCallback.accept, since both go to one handler. The mode fixed at construction decides what
 * the value means: in mode 0 it is an Int footer height, and in any other mode it is a Float FAB
 * end margin.
 */
package unnamed

import com.rb.rocketbook.ui.home.HomeActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.roundToInt

class HomeLayoutObserver(
    private val activity: HomeActivity,
    private val mode: Int,
) : ValueCallback, FlowCollector<Any?> {

    override suspend fun emit(value: Any?) = accept(value)

    override fun accept(value: Any?) {
        when (mode) {
            0 -> {
                val height = value as Int
                val binding = activity.binding as ActivityHomeBinding
                val footer = binding.footer.container
                val params = footer.layoutParams
                if (params != null) {
                    // The height is written back through the layoutParams setter so the view takes
                    // it, and is then stored in footerOffset before the chrome is reapplied.
                    params.height = height
                    footer.layoutParams = params
                    activity.footerOffset.set(height)
                    activity.applyDestinationChrome(false)
                } else {
                    throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                }
            }
            else -> {
                val margin = value as Float
                val binding = activity.binding as ActivityHomeBinding
                binding.footer.bottomBar
                    .setFabAlignmentModeEndMargin(margin.roundToInt())
            }
        }
    }
}
