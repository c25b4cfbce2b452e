/*
 * Switch that, after its normal drawing, paints the on or off text inside the track beside the
 * thumb and fades it with the thumb's position; a styled attribute or setShowTrackText turns this
 * off.
 */
package com.rb.rocketbook.Custom.Layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import ua.StyleableAttrs;

public class CustomSwitch extends SwitchCompat
{
    /**
     * Reused on every draw to hold the measured text bounds.
     */
    private final Rect trackTextBounds = new Rect();

    private boolean showTrackText = true;

    public CustomSwitch(Context context)
    {
        super(context);
    }

    public CustomSwitch(
            Context context,
            AttributeSet attrs)
    {
        super(context, attrs);

        readAttributes(context, attrs);
    }


    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray attrsArray = context.obtainStyledAttributes(
                attrs, StyleableAttrs.CustomSwitch
        );

        showTrackText = attrsArray.getBoolean(
                0,
                true
        );

        attrsArray.recycle();
    }



    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if(!isShowTrackText())
        {
            return;
        }

        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        boolean on = isChecked();

        String text = String.valueOf(
                on ? getTextOn() : getTextOff()
        );
        Rect thumbBounds = getThumbDrawable().getBounds();
        int thumbWidth = thumbBounds.width();
        // The text is drawn on the side of the track the thumb does not cover
        int shift = on ? -thumbWidth : thumbWidth;

        textPaint.getTextBounds(
                text, 0, text.length(), trackTextBounds
        );

        int width = getWidth();
        // Alpha ramps from 0 to 255 as the thumb centre crosses a window one thumb wide around the
        // view's centre. Example: width 100 and thumb 40 give a window of 30 to 70, so a thumb
        // centre at 50 gives 255 * 20 / 40 = 127.
        int thumbX = (thumbBounds.left + thumbBounds.right) / 2;
        int left = (width - thumbWidth) / 2;
        int right = (width + thumbWidth) / 2;
        int textAlpha;
        if(thumbX <= left)
            textAlpha = 0;
        else if(thumbX >= right)
            textAlpha = 255;
        else
            textAlpha = 255 * (thumbX - left) / thumbWidth;

        textPaint.setAlpha(
                !on ? 255 - textAlpha : textAlpha
        );

        int textX = (width + shift - trackTextBounds.width()) / 2;
        // Subtracting half of descent plus ascent centres the glyphs vertically on half the view
        // height.
        int textY = (int) (getHeight() / 2  - (textPaint.descent() + textPaint.ascent()) / 2f);

        canvas.save();
        canvas.drawText(text, 0, text.length(), textX, textY, textPaint);
        canvas.restore();
    }



    public boolean isShowTrackText()
    {
        return showTrackText;
    }
    public void setShowTrackText(boolean showTrackText)
    {
        this.showTrackText = showTrackText;

        // Redraws so the change shows at once.
        invalidate();
    }
}
