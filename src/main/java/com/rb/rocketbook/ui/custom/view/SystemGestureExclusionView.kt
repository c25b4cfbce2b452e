/*
 * Draws an optional drawable in a strip along one edge of the view. On API 29 and later it also
 * excludes the whole view from system gestures while the view is visible and enabled. Each setter
 * redraws on change, and onDraw recomputes the strip. animateVisibility slides the view toward its
 * edge by the strip's size and hides it, or bounces it back in; visibleFlag stops repeated calls
 * from restarting the animation.
 */
package com.rb.rocketbook.ui.custom.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import com.rb.rocketbook.R.styleable as Styleable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

class SystemGestureExclusionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : View(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        // Edge of the view at which the drawable is placed.
        const val GRAVITY_LEFT = 0
        const val GRAVITY_TOP = 1
        const val GRAVITY_RIGHT = 2
        const val GRAVITY_BOTTOM = 3
    }

    private val visibleFlag: AtomicBoolean = AtomicBoolean(true)

    public fun animateVisibility(visible: Boolean) {
        // The flag flips only from the opposite value, so a request for the state already reached
        // returns at once.
        if (!visibleFlag.compareAndSet(!visible, visible)) return
        val translateX = when (drawableGravity) {
            // Hiding moves the view toward its edge by the strip's extent, so a 24 px strip on the
            // left gives translationX -24.
            GRAVITY_LEFT -> - exclusionRect.width()
            GRAVITY_RIGHT -> exclusionRect.width()
            else -> 0
        }
        val translateY = when (drawableGravity) {
            GRAVITY_TOP -> -exclusionRect.height()
            GRAVITY_BOTTOM -> exclusionRect.height()
            else -> 0
        }
        // Showing takes 1200 ms with a bounce. Hiding takes 200 ms and sets GONE only once the
        // slide has ended.
        animate()
            .setDuration(if (visible) 1200L else 200L)
            .translationX(
                if (visible) 0f else translateX.toFloat()
            )
            .translationY(
                if (visible) 0f else translateY.toFloat()
            )
            .apply {
                if (visible) setInterpolator(BounceInterpolator()) else setInterpolator(LinearInterpolator())
            }
            .withStartAction { if (visible) setVisibility(VISIBLE) }
            .withEndAction { if (!visible) setVisibility(GONE) }
            .start()
    }

    // Excludes the whole view from system gestures while it is visible and enabled.
    private fun updateGestureExclusion() {
        // The gesture exclusion rects setter exists only from API 29 (Q).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return
        systemGestureExclusionRects =
            if (visibility == VISIBLE && isEnabled) listOf(bounds) else emptyList()
    }

    private val bounds: Rect = Rect()
    private val exclusionRect: Rect = Rect()

    // Places the drawable along the edge given by drawableGravity.
    private fun updateExclusionRect() {
        // With bounds 0,0,100,40, a size of 24 and GRAVITY_RIGHT, only l moves, to 76, giving the
        // strip 76,0,100,40. A size of zero or less keeps the full bounds.
        val l = if (drawableSize <= 0 || drawableGravity != GRAVITY_RIGHT) bounds.left else bounds.right - drawableSizeInt
        val t = if (drawableSize <= 0 || drawableGravity != GRAVITY_BOTTOM) bounds.top else bounds.bottom - drawableSizeInt
        val r = if (drawableSize <= 0 || drawableGravity != GRAVITY_LEFT) bounds.right else bounds.left + drawableSizeInt
        val b = if (drawableSize <= 0 || drawableGravity != GRAVITY_TOP) bounds.bottom else bounds.top + drawableSizeInt
        exclusionRect.set(l,t,r,b)
    }

    private var drawable: Drawable? = null
    private var drawableSize: Float = 0f
    private var drawableGravity: Int = GRAVITY_LEFT
    private val drawableSizeInt: Int
        get() = drawableSize.roundToInt()

    public fun getDrawable(): Drawable? = drawable

    public fun getDrawableGravity(): Int = drawableGravity

    public fun getDrawableSize(): Float = drawableSize

    init {
        context.obtainStyledAttributes(
            attrs,
            Styleable.SystemGestureExclusionView,
            0,
            0,
        ).apply {
            // Each attribute falls back to the field's current value, so attributes that are not
            // set keep the defaults.
            setDrawable(getDrawable(Styleable.SystemGestureExclusionView_drawable) ?: drawable)
            setDrawableSize(getDimension(Styleable.SystemGestureExclusionView_drawableSize, drawableSize))
            setDrawableGravity(getInt(Styleable.SystemGestureExclusionView_drawableGravity, drawableGravity))
            recycle()
        }
        visibleFlag.set(visibility==VISIBLE)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Uses only the width and height because exclusion rects are in the view's own
                // coordinates.
                bounds.set(0, 0, right - left, bottom - top)
                updateGestureExclusion()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateExclusionRect()
        drawable?.let {
            it.setBounds(exclusionRect)
            it.draw(canvas)
        }
    }

    public fun setDrawable(value: Drawable?) {
        if (drawable == value)
            return
        drawable = value
        postInvalidate()

    }

    public fun setDrawableGravity(value: Int) {
        if (drawableGravity == value)
            return
        drawableGravity = value
        postInvalidate()
    }

    public fun setDrawableSize(value: Float) {
        if (drawableSize == value)
            return
        drawableSize = value
        postInvalidate()

    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateGestureExclusion()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Reading the visibility back makes both INVISIBLE and GONE count as hidden.
        visibleFlag.set(getVisibility() == VISIBLE)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateGestureExclusion()
    }
}
