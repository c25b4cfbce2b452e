package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeUtils {

    /**
     * One TypedValue per thread avoids allocating on each call and sharing it across threads.
     */
    public static final ThreadLocal TYPED_VALUE_CACHE = new ThreadLocal<>();
    public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];
    /**
     * Holds the single attribute passed to obtainStyledAttributes and is overwritten on each call.
     */
    public static final int[] TEMP_ARRAY = new int[1];

    /**
     * Checks whether the View's constructor context is backed by an AppCompat theme (or child). If
     * not, then it logs an error.
     *
     * @param context context used when constructing the View
     * @param view    View to check the constructor context of
     */
    public static void checkAppCompatTheme(Context context, View view) {
        TypedArray a = context.obtainStyledAttributes(DrawerArrowStyleable.APP_COMPAT_THEME);
        try {
            // Only logs, never throws, so the view is still built.
            if (!a.hasValue(117)) {
                String errMsg = "View " + view.getClass() + " is an AppCompat widget that can only be used "
                        + "with a Theme.AppCompat theme (or descendant).";
                Log.e("ThemeUtils", errMsg);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if the check throws.
            a.recycle();
        }
    }

    /**
     * A stateful list gives its disabled-state color, falling back to its default. Otherwise the
     * plain color is faded by the theme's disabledAlpha.
     */
    public static int getDisabledThemeColor(Context context, int colorAttr) {
        ColorStateList selectableColor = resolveColorStateList(context, colorAttr);
        if (selectableColor != null && selectableColor.isStateful()) {
            // Return the default color for the disabled state set
            return selectableColor.getColorForState(DISABLED_STATE_SET,
                    selectableColor.getDefaultColor());
        } else {
            // If we don't have a ColorStateList, get the default theme disabled color. This will
            // always be a color
            TypedValue tv = (TypedValue) TYPED_VALUE_CACHE.get();
            if (tv == null) {
                tv = new TypedValue();
                TYPED_VALUE_CACHE.set(tv);
            }
            // Now retrieve the disabledAlpha value from the theme
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);
            final float disabledAlpha = tv.getFloat();

            final int colorActivated =
                    resolveColor(context, colorAttr);
            return ColorUtil.withAlpha(colorActivated,
                    Math.round(Color.alpha(colorActivated) * disabledAlpha));
        }
    }

    public static int resolveColor(Context context, int resId) {
        TEMP_ARRAY[0] = resId;
        TypedArray a = context.obtainStyledAttributes(null, TEMP_ARRAY);
        try {
            // An unset attribute yields 0, a fully transparent color.
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static ColorStateList resolveColorStateList(Context context, int resId) {
        TEMP_ARRAY[0] = resId;
        TypedArray a = context.obtainStyledAttributes(null, TEMP_ARRAY);
        try {
            // A referenced resource is resolved through CameraLauncher first. If that gives
            // nothing, the TypedArray's own lookup is used, which returns null when the attribute
            // is unset.
            if (a.hasValue(0)) {
                int colorStateListId = a.getResourceId(0, 0);
                if (colorStateListId != 0) {
                    ColorStateList value = CameraLauncher.getColorStateList(context, colorStateListId);
                    if (value != null) {
                        return value;
                    }
                }
            }

            //noinspection deprecation
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }

}
