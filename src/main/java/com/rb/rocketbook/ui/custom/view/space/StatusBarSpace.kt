/*
 * Sizes a blank view to its suggested minimum width and height, bounded by the parent's measure
 * specs.
 */
package com.rb.rocketbook.ui.custom.view.space

import android.content.Context
import android.util.AttributeSet
import android.view.View

class StatusBarSpace(context: Context, attrs: AttributeSet?) : View(context, attrs, 0, 0) {
    /**
     * Each axis is resolved on its own: EXACTLY takes the spec size, AT_MOST caps the minimum at
     * the limit without growing to fill it, and UNSPECIFIED keeps the minimum.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = suggestedMinimumWidth.let { width ->
            val measuredWidth = MeasureSpec.getMode(widthMeasureSpec).let { mode ->
                val size = MeasureSpec.getSize(widthMeasureSpec)
                when (mode) {
                    // E.g. a minimum width of 0 measures 0 under AT_MOST 1080, while EXACTLY 1080
                    // measures 1080.
                    MeasureSpec.AT_MOST -> if (width > size) size else width
                    MeasureSpec.EXACTLY -> size
                    else -> width
                }
            }
            measuredWidth
        }

        val height = suggestedMinimumHeight.let { height ->
            val measuredHeight = MeasureSpec.getMode(heightMeasureSpec).let { mode ->
                val size = MeasureSpec.getSize(heightMeasureSpec)
                when (mode) {
                    MeasureSpec.AT_MOST -> if (height > size) size else height
                    MeasureSpec.EXACTLY -> size
                    else -> height
                }
            }
            measuredHeight
        }

        setMeasuredDimension(width, height)
    }
}
