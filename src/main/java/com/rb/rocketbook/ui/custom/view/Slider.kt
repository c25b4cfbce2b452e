/*
 * Creates a Material slider that also takes a starting value from the android:value attribute and
 * an optional custom thumb drawable from its layout attributes.
 */
package com.rb.rocketbook.ui.custom.view

import android.content.Context
import android.util.AttributeSet
import unnamed.StyleableAttrs
import com.google.android.material.slider.Slider as MaterialSlider
import com.rb.rocketbook.R

/**
 * A class that allows for specifying default values
 * for a given Slider.
 */
class Slider(context: Context, attrs: AttributeSet?): MaterialSlider(context, attrs) {

    init {
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.value)).apply {
            // Checked first so that a missing attribute keeps the slider's own default instead of
            // forcing 0.
            if (hasValue(0)) {
                setValue(getFloat(0, 0F))
            }
            recycle()
        }
        context.obtainStyledAttributes(attrs, StyleableAttrs.NoAttrsSecond, 0, 0).apply {
            getDrawable(R.styleable.CustomSlider_customThumbDrawable)?.let(::setCustomThumbDrawable)
            recycle()
        }
    }
}
