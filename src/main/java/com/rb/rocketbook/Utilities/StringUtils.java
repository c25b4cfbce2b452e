package com.rb.rocketbook.Utilities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Vibrator;
import android.util.TypedValue;

import com.rb.rocketbook.util.FileUtil;

import java.io.File;
import java.util.Collection;

import strings.StringUtil;

/**
 * The older generation's string helpers (and the small unit, file and device helpers that its
 * callers reach through this class); only the members that the callers use.
 */
public final class StringUtils {

    private StringUtils() {}

    /** Null-safe equality: two nulls are equal, a null never equals a value. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equal(Object a, Object b) {
        return areEqual(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return areEqual(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return areEqual(a, b);
    }

    public static boolean safeEquals(Object a, Object b) {
        return areEqual(a, b);
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isEmptyCollection(Collection<?> c) {
        return isEmpty(c);
    }

    /** True for null, "" or only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The number in s, or def when s is null or no number. */
    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static float parseFloat(String s, float def) {
        try {
            return Float.parseFloat(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Whether t is an instance of one of the types. */
    public static boolean isInstanceOfAny(Object t, Class<?>... types) {
        for (Class<?> type : types) {
            if (type.isInstance(t)) return true;
        }
        return false;
    }

    /** The name with each character that file and folder names may not hold replaced by "_". */
    public static String sanitize(String name) {
        return name == null ? "" : StringUtil.INSTANCE.sanitizeName(name);
    }

    /** A name is valid when sanitizing leaves it unchanged. */
    public static boolean isValidName(String name) {
        return name == null || name.equals(sanitize(name));
    }

    /** The MIME type for the path's extension, or application/octet-stream when it is unknown. */
    public static String getMimeType(String path) {
        return FileUtil.INSTANCE.getMimeType(new File(path));
    }

    /** The last path segment: "a/b/c.jpg" gives "c.jpg". */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** The extension without its dot: "a/b/c.jpg" gives "jpg", "" when the name has none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** dp to whole pixels on the device's display. */
    public static int dpToPx(float dp) {
        return Math.round(dpToPxFloat(dp));
    }

    public static float dpToPxFloat(float dp) {
        return applyDimension(dp, TypedValue.COMPLEX_UNIT_DIP);
    }

    /** A value in the TypedValue unit (COMPLEX_UNIT_DIP, _SP, ...) in pixels. */
    public static float applyDimension(float value, int unit) {
        return TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
    }

    public static float toPixels(float value, int unit) {
        return applyDimension(value, unit);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(millis);
    }
}
