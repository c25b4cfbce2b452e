/*
 * Draws a TextView's text layout rotated by 0, 90, 180 or 270 degrees, and swaps the measured
 * width and height for 90 and 270 so the view takes up the rotated size.
 */
package com.rb.rocketbook.Custom.Layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class OrientationTextView extends TextView {

    private int orientation = 0;

    public OrientationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isHorizontalOrientation() {
        return (orientation == 0) || (orientation == 180);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the text colour and drawable state are copied into the
        // paint here before the layout is drawn by hand.
        final TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        canvas.save();

        // Moves the origin to the corner that becomes the text's top-left after rotation:
        // top-right for 90, bottom-right for 180, bottom-left for 270; any other angle draws from
        // the top-left.
        switch (orientation) {
            case 90:
                canvas.translate(getWidth(), 0f);
                break;
            case 180:
                canvas.translate(getWidth(), getHeight());
                break;
            case 270:
                canvas.translate(0f, getHeight());
                break;
            default:
                canvas.translate(0f, 0f);
        }

        canvas.rotate(orientation);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as an unrotated TextView, with the specs swapped for vertical angles, then
        // swaps the measured result back.
        super.onMeasure(
                isHorizontalOrientation() ? widthMeasureSpec : heightMeasureSpec,
                isHorizontalOrientation() ? heightMeasureSpec : widthMeasureSpec);
        setMeasuredDimension(
                isHorizontalOrientation() ? getMeasuredWidth() : getMeasuredHeight(),
                isHorizontalOrientation() ? getMeasuredHeight() : getMeasuredWidth());
    }

    /**
     * Only stores the angle; it takes effect the next time the view is measured and drawn.
     */
    public void setOrientation(int angle) {
        orientation = angle;
    }

}
