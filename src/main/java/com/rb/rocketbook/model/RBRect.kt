/*
 * Holds a rectangle as an origin plus a size in floats. It converts to and from Android's RectF
 * and Rect, where right is x + width and bottom is y + height. It round-trips through a string map
 * under four keys suffixed _X, _Y, _Width and _Height. translated and scaled return new instances
 * and leave this one unchanged.
 */
package com.rb.rocketbook.model

import android.graphics.Rect
import android.graphics.RectF

data class RBRect(
    val x: Float = 0f,
    val y: Float = 0f,
    val width: Float = 0f,
    val height: Float = 0f
) {
    constructor(rect: RectF) : this(rect.left, rect.top, rect.width(), rect.height())

    fun write(metaData: MutableMap<String, String>, key: String) {
        metaData["${key}_X"] = this.x.toString()
        metaData["${key}_Y"] = this.y.toString()
        metaData["${key}_Width"] = this.width.toString()
        metaData["${key}_Height"] = this.height.toString()
    }

    fun toRectF(): RectF = RectF(x, y, x + width, y + height)
    /**
     * roundOut floors left and top and ceils right and bottom, so the integer Rect covers the
     * whole float area; x=1.5, width=2 gives left 1, right 4.
     */
    fun toRect(): Rect = toRectF().let {area -> Rect().let{area.roundOut(it) ; it}}

    fun translated(dx: Float, dy: Float): RBRect {
        return RBRect(x + dx, y + dy, width, height)
    }

    fun scaled(dx: Float, dy: Float): RBRect {
        // The origin is multiplied too, so scaling is about (0,0): (10,20,5,5) scaled by 2,2
        // becomes (20,40,10,10).
        return RBRect(x * dx, y * dy, width * dx, height * dy)
    }

    companion object {
        /**
         * Returns null if any of the four keys written by write is missing or does not parse as a
         * float.
         */
        fun from(metaData: Map<String, String>, key: String): RBRect? {
            val x = metaData["${key}_X"]?.toFloatOrNull() ?: return null
            val y = metaData["${key}_Y"]?.toFloatOrNull() ?: return null
            val width = metaData["${key}_Width"]?.toFloatOrNull() ?: return null
            val height = metaData["${key}_Height"]?.toFloatOrNull() ?: return null
            return RBRect(x, y, width, height)
        }

        fun from(left: Float, top: Float, right: Float, bottom: Float): RBRect {
            return RBRect(RectF(left, top, right, bottom))
        }
    }


}
