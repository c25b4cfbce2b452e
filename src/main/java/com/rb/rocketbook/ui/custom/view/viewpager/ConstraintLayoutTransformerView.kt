/*
 * Draws a ConstraintLayout's children shifted by an offset held in two properties, without
 * changing layout or touch handling. Writing either property stores the value in a private backing
 * field and invalidates the view. The next dispatchDraw then translates the canvas by both
 * offsets, draws the children and undoes the translation.
 */
package com.rb.rocketbook.ui.custom.view.viewpager

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import unnamed.TransformerView

class ConstraintLayoutTransformerView : ConstraintLayout, TransformerView {
    /**
     * The public transformerTranslationX property delegates here, so any write through the
     * interface also reaches this setter and triggers a redraw.
     */
    private var _transformerTranslationX: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    override var transformerTranslationX: Float
        get() = _transformerTranslationX
        set(value) { _transformerTranslationX = value }
    private var _transformerTranslationY: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    override var transformerTranslationY: Float
        get() = _transformerTranslationY
        set(value) { _transformerTranslationY = value }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchDraw(canvas: Canvas) {
        // The returned save count lets restoreToCount unwind exactly to this state, even if child
        // drawing left extra saves on the canvas.
        val save: Int = canvas.save()
        canvas.translate(_transformerTranslationX, _transformerTranslationY)
        // The finally block restores the canvas even if a child's draw throws, so the translation
        // never carries over into the parent's later drawing.
        try {
            super.dispatchDraw(canvas)
        } finally {
            canvas.restoreToCount(save)
        }
    }
}
