package com.rb.rocketbook.Utilities;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * The older generation's string helpers (and the unit helpers that its callers reach through this
 * class); only the members that the built callers use.
 */
public final class StringUtils {

    private StringUtils() {}

    /** Null-safe equality: two nulls are equal, a null never equals a value. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean safeEquals(Object a, Object b) {
        return areEqual(a, b);
    }

    /** The number in s, or def when s is null or no number. */
    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** dp to whole pixels on the device's display. */
    public static int dpToPx(float dp) {
        return Math.round(dpToPxFloat(dp));
    }

    public static float dpToPxFloat(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
