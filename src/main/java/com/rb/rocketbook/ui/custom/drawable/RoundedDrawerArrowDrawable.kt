package com.rb.rocketbook.ui.custom.drawable

import android.content.Context
import android.graphics.Paint
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable

/**
 * The toolbar's drawer/arrow icon drawn with round line ends (the back arrow of the sign-in page
 * and the custom tab's close button); progress 1 shows the arrow.
 */
class RoundedDrawerArrowDrawable(context: Context) : DrawerArrowDrawable(context) {

    init {
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
    }

    companion object {
        /** The angle of the arrow's head lines, 45 degrees. */
        const val ARROW_ANGLE_RAD = (Math.PI / 4).toFloat()
    }
}
