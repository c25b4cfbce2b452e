/*
 * Frame layout raised to 100 dp elevation on Lollipop and later, with a lookup that returns the
 * given view if it is one of these, else its nearest such ancestor, else the given view.
 */
package com.rb.rocketbook.Custom.Layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.rb.rocketbook.Utilities.StringUtils;
import com.rb.rocketbook.Utilities.ViewUtils;

public class FocusOverlayPlace extends FrameLayout
{
    public FocusOverlayPlace(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        applyElevation();
    }

    public static View findPlace(View parent)
    {
        View place = parent;
        if(!(parent instanceof FocusOverlayPlace))
        {
            View place2 = ViewUtils.findAncestor(parent, FocusOverlayPlace.class);
            place = place2 != null
                    ? place2 : parent;
        }
        return place;
    }



    private void applyElevation()
    {
        // setElevation exists only from API 21, so older devices keep the default drawing order.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            float elevation = StringUtils.dpToPxFloat(100f);
            setElevation(elevation);
        }
    }
}
