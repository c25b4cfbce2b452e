/*
 * Animates a FrameLayout's size between two pairs of FloatValue bounds on each ValueAnimator
 * frame. It writes the rounded width and height into the view's layout params and re-centres its
 * pivot. Frames whose values come out NaN are reported to CrashReporter instead of applied.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.roundToInt

class HudResizeListener(val widthFrom: FloatValue, val widthTo: FloatValue, val heightFrom: FloatValue, val heightTo: FloatValue, val view: FrameLayout) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // Progress runs backwards from the animator's fraction. A fraction of 0.25 gives a
        // progress of 0.75, so with widthFrom 100 and widthTo 200 the NaN check below computes
        // 175.
        val progress = 1.0f - animator.animatedFraction
        if (!((widthTo.value - widthFrom.value) * progress + widthFrom.value).isNaN() &&
            !((heightTo.value - heightFrom.value) * progress + heightFrom.value).isNaN()) {
            val newWidth = CommonUtils.interpolate(widthTo.value, widthFrom.value, progress, widthFrom.value)
            val newHeight = CommonUtils.interpolate(heightTo.value, heightFrom.value, progress, heightFrom.value)

            val layoutParams = view.layoutParams as ViewGroup.LayoutParams
            layoutParams.width = newWidth.roundToInt()
            layoutParams.height = newHeight.roundToInt()
            view.layoutParams = layoutParams
            view.pivotX = newWidth / 2.0f
            view.pivotY = newHeight / 2.0f
        } else CrashReporter.report(RuntimeException("HudView animation with NaN value"))
    }
}
