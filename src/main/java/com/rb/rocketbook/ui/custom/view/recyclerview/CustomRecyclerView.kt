/*
 * A RecyclerView that can cap its measured height with a preset size from attributes and forwards
 * every scroll-state change to an OverScrollModeListener. When clipToPadding is off, it reports
 * padding offsets so its drawing area reaches into the padding.
 */
package com.rb.rocketbook.ui.custom.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.R
import unnamed.OverScrollModeListener
import unnamed.StyleableAttrs

class CustomRecyclerView(context: Context, attrs: AttributeSet?)
    : RecyclerView(context, attrs, R.attr.recyclerViewStyle) {

    /**
     * -1 means no preset; a value of zero or more replaces the parent's height spec.
     */
    @Px private var fixedHeight: Int = -1

    init {
        context.obtainStyledAttributes(attrs, StyleableAttrs.CustomRecyclerView, 0, 0).apply {
            // preset height if you want or need to measure height yourself
            fixedHeight = getDimensionPixelSize(0, -1)
            recycle()
        }
    }

    private val scrollStateDelegate = OverScrollModeListener(this)

    override fun onScrollStateChanged(i: Int) {
        scrollStateDelegate.onScrollStateChanged(this, i)
    }

    /**
     * With clipping off, the left and top offsets are negative and the right and bottom positive,
     * so the region grows outward on every side.
     */
    @Px
    override fun getBottomPaddingOffset(): Int { return if (clipToPadding) 0 else paddingBottom }

    @Px
    override fun getLeftPaddingOffset(): Int { return if (clipToPadding) 0 else -paddingLeft  }

    @Px
    override fun getRightPaddingOffset(): Int { return if (clipToPadding) 0 else paddingRight }

    @Px
    override fun getTopPaddingOffset(): Int { return if (clipToPadding) 0 else -paddingTop; }

    override fun isPaddingOffsetRequired(): Boolean { return clipToPadding.not() }

    // a preset height limits the measured height
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The parent's spec is dropped, e.g. a preset of 300 under an EXACTLY 500 spec is measured
        // AT_MOST 300.
        val h =
            if (fixedHeight >= 0) {
                MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.AT_MOST)
            }
            else { heightSpec }
        super.onMeasure(widthSpec, h)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
    }

    companion object {
        const val DEFAULT_OFFSET: Int = 0
    }

}
