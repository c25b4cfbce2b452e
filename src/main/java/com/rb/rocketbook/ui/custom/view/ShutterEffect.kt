package com.rb.rocketbook.ui.custom.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import kotlin.math.round
import unnamed.StyleableAttrs

/**
 * A View meant to mimic the shuttering effect found in a camera. The view is
 * covered with the shutter color, which then fades out.
 */
class ShutterEffect(context: Context, attrs: AttributeSet?) : View(context, attrs, 0, 0) {
    /**
     * A new animator cancels the one still running, so a repeated shutter restarts from full
     * color.
     */
    private var animator: ObjectAnimator? = null
        set(value) {
            field?.cancel()
            field = value
        }

    /**
     * 1 is full shutter color and 0 is fully transparent; every change redraws.
     */
    private var animationProgress: Float = 0F
        set(value) {
            field = value
            invalidate()
        }

    var shutterColor: Int = Color.BLACK
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Only the alpha is scaled. For example, alpha 255 at progress 0.5 gives round(127.5) = 128.
     */
    private val shutterDrawColor: Int
        get() = Color.argb(
            round(Color.alpha(shutterColor) * animationProgress).toInt(),
            Color.red(shutterColor),
            Color.green(shutterColor),
            Color.blue(shutterColor)
        )

    init {
        context.obtainStyledAttributes(attrs, StyleableAttrs.FabAttrs, 0, 0).apply {
            shutterColor = getColor(0, shutterColor)

            recycle()
        }
    }

    fun startShutterAnimation() {
        // The name maps to setShutterAnimationProgress, which runs from 1 to 0 over 200 ms.
        animator = ObjectAnimator.ofFloat(this, "shutterAnimationProgress", 1F, 0F).apply {
            duration = 200
            start()
        }
    }

    /** Animated by name through [ObjectAnimator]. */
    @Keep
    fun setShutterAnimationProgress(progress: Float) {
        animationProgress = progress
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(shutterDrawColor)
    }
}
