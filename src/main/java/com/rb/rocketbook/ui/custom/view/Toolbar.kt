/*
 * Toolbar that applies a navigation icon tint list and tint mode, read from its attributes, to
 * every icon it is given, and that consumes touches only while clickable.
 */
package com.rb.rocketbook.ui.custom.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import com.rb.rocketbook.R
import unnamed.StyleableAttrs

/**
 * A modified Toolbar class that has its navigation icon's
 * tint list and tint mode set with values specified in
 * the xml.
 *
 * Important: unlike base Toolbar's features, touches are disabled
 * unless specified otherwise.
 */
class Toolbar(context: Context, attrs: AttributeSet?) : androidx.appcompat.widget.Toolbar(context, attrs) {
    /**
     * When not clickable it returns false, so the touch goes to the views beneath; when clickable
     * the base handling runs, but the event is always reported as consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = if (isClickable) {
        super.onTouchEvent(event)
        true
    } else false

    /**
     * Tinting the icon before handing it to the base class makes icons set after construction
     * carry the same tint.
     */
    override fun setNavigationIcon(icon: Drawable?) {
        icon?.apply {
            setTintList(this@Toolbar.tintList)
            setTintMode(this@Toolbar.tintMode)
        }
        super.setNavigationIcon(icon)
    }


    /**
     * The setter also retints whatever icon is already shown.
     */
    private var tintList: ColorStateList? =
        null
        set(value) {
            field = value
            navigationIcon?.setTintList(value)
        }


    private var tintMode: PorterDuff.Mode? =
        null
        set(value) {
            field = value
            navigationIcon?.setTintMode(value)
        }


    init {
        context.obtainStyledAttributes(attrs, StyleableAttrs.NoAttrsThird, 0, 0).apply {
            tintList = getColorStateList(R.styleable.CustomToolbar_navigationIconTint)

            // Only the listed attribute codes map to a mode; any other value, including -1 when
            // the attribute is absent, gives null, and the elvis then keeps the current mode.
            tintMode =
                when (getInt(R.styleable.CustomToolbar_navigationIconTintMode, -1)) {
                    3 -> PorterDuff.Mode.SRC_OVER
                    5 -> PorterDuff.Mode.SRC_IN
                    9 -> PorterDuff.Mode.SRC_ATOP
                    14 -> PorterDuff.Mode.MULTIPLY
                    15 -> PorterDuff.Mode.SCREEN
                    16 -> PorterDuff.Mode.ADD
                    else -> null
                } ?: tintMode

            recycle()
        }
    }
}
