package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

// kind=0 -> copies the measured height onto the bound view, then updates the layout; other kinds only update the layout
class LayoutHeightListener(
    private val container: ResizableHost,
    private val kind: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                val target = (container.binding as HostBinding).target
                val params = target.layoutParams as ConstraintLayout.LayoutParams
                // The target can grow no taller than the listened view's measured height.
                params.matchConstraintMaxHeight = view.measuredHeight
                // Reassigning layoutParams makes the view apply the changed maximum.
                target.layoutParams = params
                container.updateLayout()
            }
            else -> {
                container.updateLayout()
            }
        }
    }
}
