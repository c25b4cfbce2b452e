package com.rb.rocketbook.Utilities;

/**
 * The older generation's string helpers; only the members that the built callers use
 * (NotificationCenter/Notification, model/Session).
 */
public final class StringUtils {

    private StringUtils() {}

    /** Null-safe equality: two nulls are equal, a null never equals a value. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
