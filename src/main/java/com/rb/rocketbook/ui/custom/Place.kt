package com.rb.rocketbook.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout

class Place(context: Context, attrs: AttributeSet?) : 
    CoordinatorLayout(context, attrs, 0) {

    companion object {
        // Identifier given to the layout when it has none of its own.
        val bottomAnchorId = View.generateViewId()
    }

    // Full-width, zero-height view pinned to the bottom of the layout.
    val bottomAnchor = View(context)

    init {
        // A layout without its own id takes the single shared generated id, so every such Place
        // ends up with the same id.
        if (id == View.NO_ID)
            id = bottomAnchorId

        // Full width, zero height and bottom gravity keep the anchor as a line along the bottom
        // edge.
        val params = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0
        ).apply {
            gravity = Gravity.BOTTOM
        }

        addView(bottomAnchor, params)
    }
}
