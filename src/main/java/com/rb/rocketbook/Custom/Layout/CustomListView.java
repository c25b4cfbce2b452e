/*
 * ListView whose height can be capped by a styled dimension; the default of -1 leaves measuring
 * unchanged.
 */
package com.rb.rocketbook.Custom.Layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.StyleableAttrs;

public class CustomListView extends ListView
{
    private int maxHeight = -1;

    public CustomListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        readAttributes(context, attrs);
    }


    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray attrsArray = context.obtainStyledAttributes(
                attrs, StyleableAttrs.CustomListView
        );

        // Index 0 of the styleable array; a missing attribute gives -1, meaning no cap.
        maxHeight = attrsArray.getDimensionPixelSize(
                0,
                -1
        );

        attrsArray.recycle();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's height spec is replaced, not combined: with maxHeight 300 px and an exact
        // 800 px offer, the list is measured AT_MOST 300.
        if(maxHeight >= 0)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
