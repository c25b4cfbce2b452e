/*
 * Draws a FrameLayout's children shifted by transformerTranslationX and transformerTranslationY.
 * Setting either value invalidates the view. dispatchDraw applies the offset only around the
 * children's drawing, so layout bounds and touch targets stay where they are.
 */
package com.rb.rocketbook.ui.custom.view.viewpager

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import unnamed.TransformerView

class FrameLayoutTransformerView : FrameLayout, TransformerView {
    override var transformerTranslationX: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    override var transformerTranslationY: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchDraw(canvas: Canvas) {
        val save: Int = canvas.save()
        canvas.translate(transformerTranslationX, transformerTranslationY)
        // try/finally restores the canvas even if a child's draw throws, so the offset never leaks
        // outward.
        try {
            super.dispatchDraw(canvas)
        } finally {
            canvas.restoreToCount(save)
        }
    }
}
