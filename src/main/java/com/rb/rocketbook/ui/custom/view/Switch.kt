/*
 * Draws the on or off label inside a SwitchCompat track, on the side away from the thumb, and
 * fades it with the thumb's position. Attributes read at construction decide whether the label
 * shows, its padding and width enforcement. The two setters change the first two later and
 * schedule a redraw.
 */
package com.rb.rocketbook.ui.custom.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import unnamed.StyleableAttrs

/**
 * Manages a Switch instance capable of displaying text
 * on the track section.
 * 
 * Functionality:
 * 
 * -[setShowTrackText] to set whether the text for the on and off
 * values are shown on each side of the switch.
 */
class Switch(context: Context, attrs: AttributeSet? = null): SwitchCompat(context, attrs, 0) {
    private val trackTextBounds = Rect()

    private var showTrackText: Boolean = true

    private var trackTextPadding: Float = 0F

    private var enforceSwitchWidth: Boolean = false

    init {
        context.obtainStyledAttributes(attrs, StyleableAttrs.SliderAttrs, 0, 0).apply {
            showTrackText = getBoolean(1, showTrackText)
            trackTextPadding = getDimension(2, trackTextPadding)
            enforceSwitchWidth = getBoolean(0, enforceSwitchWidth)
            recycle()
        }
        // Inside the block only the field was set, so this call is what applies the XML value to
        // SwitchCompat.
        setEnforceSwitchWidth(enforceSwitchWidth)
    }

    fun setShowTrackText(show: Boolean) {
        showTrackText = show
        postInvalidate()
    }

    fun setTrackTextPadding(padding: Float) {
        trackTextPadding = padding
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showTrackText) return

        paint.apply {
            color = currentTextColor
            drawableState = this@Switch.drawableState
        }

        val isOn = isChecked
        val text = (if (isOn) textOn else textOff).toString()
        val baseTransX = thumbDrawable.bounds.width().let { if (isOn) -it else it }
        val transX = if (!isOn) -trackTextPadding else trackTextPadding

        val textLength = text.length
        paint.getTextBounds(text, 0, textLength, trackTextBounds)

        val xPos: Float
        val yPos: Float
        // Shifts the text centre by half the thumb width away from the thumb, then by the padding;
        // e.g. width 200, thumb 60, text 40, off, padding 8: (200+60-40)/2-8 = 102.
        xPos = ((width + baseTransX - trackTextBounds.width()) / 2F) + transX
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline
        // enough to centre the glyphs vertically.
        yPos = height / 2F - (paint.descent() + paint.ascent()) / 2F

        val fadeInRange = 0.5F..1F
        // Only half of the thumb travel fades the label; e.g. on with thumbPosition 0.75 gives
        // (0.25*255)/0.5 = 127, and 0.5 or less gives 0.
        val fadeOutRange = 0F..0.5F

        // Have the alpha of this element linearly animate based on the thumb position
        paint.alpha =
            if (isOn) {
                (thumbPosition.coerceIn(fadeInRange) - 0.5F)
            } else {
                (0.5F - thumbPosition.coerceIn(fadeOutRange))
            }.let { (it * 255F) / 0.5F }.toInt()

        canvas.drawText(
            text,
            xPos,
            yPos,
            paint
        )
    }
}
