package com.rb.rocketbook.ui.custom.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/** The tab strip that the screens' bindings name (the home pager's dots, the welcome carousel's). */
class CustomTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs)
