package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Rect
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import kotlin.math.hypot
import kotlin.math.max

/**
 * The home screen's scan transition: the overlay grows as a circle out of the scan button (reveal)
 * before the scan screen opens, and shrinks back into it (conceal) when home is shown again. Only
 * one animation runs at a time; a new one cancels the running one.
 */
class ScanRevealAnimator(
    val overlay: View,
    private val defaultAnchor: View,
    val onVisibilityChanged: (Boolean) -> Unit,
) {
    private var currentAnimator: Animator? = null

    /** Reveals the overlay from [anchor] (the default anchor when null), then runs [onEnd]. */
    fun reveal(anchor: View?, onEnd: () -> Unit) {
        val (x, y, radius) = circleOf(anchor ?: defaultAnchor)
        start(ViewAnimationUtils.createCircularReveal(overlay, x, y, radius, endRadius(x, y)).apply {
            duration = 400L
            interpolator = AccelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = onEnd()
            })
        })
    }

    /** Shrinks the overlay into [anchor] (the default anchor when null) and hides it. */
    fun conceal(anchor: View?) {
        val (x, y, radius) = circleOf(anchor ?: defaultAnchor)
        start(ViewAnimationUtils.createCircularReveal(overlay, x, y, endRadius(x, y), radius).apply {
            duration = 400L
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = onVisibilityChanged(false)
            })
        })
    }

    private fun start(animator: Animator) {
        currentAnimator?.cancel()
        currentAnimator = animator
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (currentAnimator === animation) currentAnimator = null
            }
        })
        animator.start()
    }

    /** The anchor's centre in the overlay's coordinates, and half its smaller side as radius. */
    private fun circleOf(anchor: View): Triple<Int, Int, Float> {
        val anchorOnScreen = IntArray(2).also { anchor.getLocationOnScreen(it) }
        val overlayOnScreen = IntArray(2).also { overlay.getLocationOnScreen(it) }
        val rect = Rect(anchorOnScreen[0], anchorOnScreen[1], anchorOnScreen[0] + anchor.width, anchorOnScreen[1] + anchor.height)
        return Triple(rect.centerX() - overlayOnScreen[0], rect.centerY() - overlayOnScreen[1], minOf(anchor.width, anchor.height) / 2f)
    }

    /** The distance from (x, y) to the overlay's farthest corner. */
    private fun endRadius(x: Int, y: Int): Float =
        hypot(max(x, overlay.width - x).toDouble(), max(y, overlay.height - y).toDouble()).toFloat()
}
