/*
 * A view holder for a button row that sets the centered button's start margin from the measured
 * widths of the container and the buttons, so it must run after measurement.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlin.jvm.functions.Function3

class ButtonRowAligner(inflater: LayoutInflater, parent: ViewGroup, block: Function3<LayoutInflater, ViewGroup, Boolean, ButtonRowBinding>) :
    BindingViewHolder<ButtonRowBinding>(inflater, parent, block) {
    // Offsets the centered button so that it stays centered after the two leading buttons
    fun adjustMarginStart() {
        val u = binding
        // Example: container 400, centered button 100, leading buttons 60 and 50 gives 150 - 110 =
        // 40.
        val available = (u.container.measuredWidth - u.centeredButton.measuredWidth) / 2 -
            (u.firstButton.measuredWidth + u.secondButton.measuredWidth)
        // Leading buttons wider than the free space would give a negative margin, so it is clamped
        // to 0.
        val marginStart = if (available < 0) 0 else available
        // Reassigning layoutParams requests a new layout, so an unchanged margin returns early.
        if (((u.centeredButton.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0) == marginStart) return
        val lp = u.centeredButton.layoutParams as ViewGroup.MarginLayoutParams
        lp.marginStart = marginStart
        u.centeredButton.layoutParams = lp
    }
}
