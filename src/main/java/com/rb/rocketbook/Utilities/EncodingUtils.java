package com.rb.rocketbook.Utilities;

/**
 * The older generation's text helpers; only the members that the callers use.
 */
public final class EncodingUtils {

    private EncodingUtils() {}

    /** Whether value is the token (ignoring case when asked); false for a null value. */
    public static boolean matchesToken(String value, String token, boolean ignoreCase) {
        if (value == null) return false;
        return ignoreCase ? value.equalsIgnoreCase(token) : value.equals(token);
    }
}
