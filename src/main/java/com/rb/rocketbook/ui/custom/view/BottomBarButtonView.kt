package com.rb.rocketbook.ui.custom.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The bar at the bottom of a screen that holds its main button. */
class BottomBarButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
