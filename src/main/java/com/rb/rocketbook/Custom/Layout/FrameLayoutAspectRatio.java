/*
 * Frame layout that sets its own size to a width-to-height ratio read from styled attributes,
 * deriving one side from the parent's offer for the other. Both sides are then passed to super as
 * exact specs, so children measure inside that fixed box.
 */
package com.rb.rocketbook.Custom.Layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.StyleableAttrs;

public class FrameLayoutAspectRatio extends FrameLayout
{
    /**
     * Width divided by height; index 0 of the styleable array, 1 by default.
     */
    private float aspectRatio = 1f;
    /**
     * 0 derives height from width and 1 width from height; any other value acts like 0.
     */
    private int fitMode = 0;


    public FrameLayoutAspectRatio(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        readAttributes(context, attrs);
    }


    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray attrsArray = context.obtainStyledAttributes(
                attrs, StyleableAttrs.FrameLayoutAspectRatio
        );

        aspectRatio = attrsArray.getFloat(
                0,
                1f
        );
        fitMode = attrsArray.getInt(
                1,
                0
        );

        attrsArray.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: ratio 1.5 with a 300 px wide, 400 px high offer gives a height of 200 in mode 0
        // and a width of 600 in mode 1.
        int parentHeightMatchWidth = (int)(parentHeight * aspectRatio);
        int parentWidthMatchHeight =  (int)(parentWidth / aspectRatio);

        // Mode 1 keeps the height and derives the width; any other mode keeps the width
        int childWidth;
        int childHeight;
        switch(fitMode)
        {
            default:
            case 0:
                childWidth = parentWidth;
                childHeight = parentWidthMatchHeight;
                break;
            case 1:
                childWidth = parentHeightMatchWidth;
                childHeight = parentHeight;
                break;
        }

        // EXACTLY fixes the result, so the parent's spec modes do not change the size.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                childWidth, MeasureSpec.EXACTLY
        );
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                childHeight, MeasureSpec.EXACTLY
        );

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
