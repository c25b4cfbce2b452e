/*
 * Coordinator layout that tags itself with one shared generated ID, so findPlace can return the
 * given view if it is one, else its nearest such ancestor, else a descendant with that ID, and
 * otherwise the given view.
 */
package com.rb.rocketbook.Custom.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.rb.rocketbook.Utilities.ViewUtils;

public class CSnackbarPlace extends CoordinatorLayout
{
    /**
     * Generated once and shared by every instance, so findViewById returns the first match in the
     * subtree.
     */
    public static final int PLACE_ID = View.generateViewId();

    public CSnackbarPlace(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        assignId();
    }

    public static View findPlace(View parent)
    {
        View place = parent;
        if(!(parent instanceof CSnackbarPlace))
        {
            View place2 = ViewUtils.findAncestor(parent, CSnackbarPlace.class);
            if(place2 == null)
            {
                place2 = parent.findViewById(PLACE_ID);
            }
            place = place2 != null
                    ? place2 : parent;
        }
        return place;
    }



    private void assignId()
    {
        setId(PLACE_ID);
    }
}
