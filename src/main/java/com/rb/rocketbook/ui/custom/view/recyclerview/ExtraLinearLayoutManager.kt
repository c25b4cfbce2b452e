/*
 * A LinearLayoutManager that lays out extra off-screen space on both ends, sized as a fraction of
 * the list's own width or height along its scrolling axis. The ratio starts at 0, so no extra
 * space is added until setExtraSpaceRatio is called.
 */
package com.rb.rocketbook.ui.custom.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ExtraLinearLayoutManager : LinearLayoutManager {

    private var extraSpaceRatio: Float = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int = LinearLayoutManager.VERTICAL, reverseLayout: Boolean = false)
            : super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)


    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // For example, a vertical list 1000 px tall with a ratio of 0.5 gets 500 px before and 500
        // px after.
        extraLayoutSpace[0] = ((if (orientation == HORIZONTAL) width else height) * extraSpaceRatio).toInt()
        extraLayoutSpace[1] = extraLayoutSpace[0]
    }

    fun setExtraSpaceRatio(extraSpaceRatio: Float) {
        this.extraSpaceRatio = extraSpaceRatio
    }

}
