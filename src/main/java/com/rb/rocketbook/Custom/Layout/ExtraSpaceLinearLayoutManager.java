/*
 * Linear layout manager that lays out items beyond the visible area by a fixed pixel amount at
 * both ends, 64 dp unless changed with setExtraSpace.
 */
package com.rb.rocketbook.Custom.Layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rb.rocketbook.Utilities.StringUtils;

public class ExtraSpaceLinearLayoutManager extends LinearLayoutManager
{
    private int extraSpace;


    public ExtraSpaceLinearLayoutManager(Context context)
    {
        super(context);

        setDefaultSpace();
    }

    public ExtraSpaceLinearLayoutManager(
            Context context, int orientation,
            boolean reverseLayout) {
        super(context, orientation, reverseLayout);

        setDefaultSpace();
    }

    public ExtraSpaceLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setDefaultSpace();
    }


    private void setDefaultSpace()
    {
        setExtraSpace(StringUtils.dpToPx(64));
    }


    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace)
    {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        // Index 0 is the extra space before the visible area and index 1 the space after; both are
        // overwritten with extraSpace whatever super computed.
        extraLayoutSpace[0] =
                extraLayoutSpace[1] = extraSpace;
    }


    /**
     * Pixels; read whenever a layout pass asks for extra space.
     */
    public void setExtraSpace(int extraSpace)
    {
        this.extraSpace = extraSpace;
    }
}
