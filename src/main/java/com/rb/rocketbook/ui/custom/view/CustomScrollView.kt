package com.rb.rocketbook.ui.custom.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/** The scrolling container of the destination screens, under their ToolbarHeader. */
class CustomScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : NestedScrollView(context, attrs, defStyleAttr)
