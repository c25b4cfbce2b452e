/*
 * Stands in for SimpleRatingBar (com.iarcuschin:simpleratingbar, not served): the star rating bar of
 * the feedback screen, here the platform RatingBar with its rating and change listener.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SimpleRatingBar extends RatingBar {
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
