/*
 * A LinearLayoutManager that lays out extra space beyond both visible edges, sized as a multiple
 * of its own extent along the scroll orientation.
 */
package com.rb.rocketbook.ui.custom.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.StyleableAttrs

class ExtraSpaceLinearLayoutManager: LinearLayoutManager {
    var extraSpaceFactor: Float = 0f

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ): super(context, attrs, defStyleAttr, defStyleRes) {
        // The XML constructor starts at 1.5 as the attribute default, while the orientation
        // constructor keeps 0, which gives no extra space.
        extraSpaceFactor = 1.5f
        context.obtainStyledAttributes(attrs, StyleableAttrs.ExtraSpaceLinearLayoutManager, defStyleAttr, defStyleRes)
            .run {
                extraSpaceFactor = getFloat(3, extraSpaceFactor)
                recycle()
            }
    }

    constructor(context: Context, orientation: Int): super(context, orientation, false)


    override fun calculateExtraLayoutSpace(
        online: RecyclerView.State,
        extraLayout: IntArray
    ) {
        // E.g. vertical with height 1000 and factor 1.5 gives 1500 px on both the start and end
        // sides; the product is truncated.
        val extraSpace = ((if (orientation == RecyclerView.HORIZONTAL) width
        else height) * extraSpaceFactor).toInt()
        extraLayout[1] = extraSpace
        extraLayout[0] = extraSpace
    }

}
