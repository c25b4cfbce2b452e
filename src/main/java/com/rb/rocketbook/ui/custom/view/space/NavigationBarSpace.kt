/*
 * A blank view whose size comes only from its suggested minimum width and height, limited by the
 * parent's measure specs.
 */
package com.rb.rocketbook.ui.custom.view.space

import android.content.Context
import android.util.AttributeSet
import android.view.View

class NavigationBarSpace(context: Context, attrs: AttributeSet?) : View(context, attrs, 0, 0) {
    /**
     * Unlike View's default sizing, an AT_MOST spec does not make the view fill the available
     * space. AT_MOST takes the smaller of the minimum and the limit, EXACTLY takes the given size,
     * and UNSPECIFIED takes the minimum.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = suggestedMinimumWidth.let { width ->
            val measuredWidth = MeasureSpec.getMode(widthMeasureSpec).let { mode ->
                val size = MeasureSpec.getSize(widthMeasureSpec)
                when (mode) {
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
                    // E.g. a minimum height of 48 px measures 30 under AT_MOST 30 and 48 under
                    // AT_MOST 100.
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
