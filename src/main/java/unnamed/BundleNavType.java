/*
 * Converts navigation argument values between Bundle entries, text and a type name, and the int
 * kind picks the type for every method: 0 boolean, 1 float, 2 integer, 3 long, 4 reference (stored
 * as an int), and any other value string. read takes a typed value out of a Bundle, putValue
 * writes one, parseValue turns text into a value, and serializeValue turns a value back into text.
 * The nullable flag goes to BaseNavType unchanged.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

public final class BundleNavType extends BaseNavType {
    /**
     * Fixed at construction. Values outside 0 to 4 fall to the string branches, except in
     * serializeValue, which only special-cases 5.
     */
    public final int kind;

    public BundleNavType(int kind, boolean nullableAllowed) {
        super(nullableAllowed);
        this.kind = kind;
    }

    @Override
    public final Object read(String str, Bundle bundle) {
        // In each branch the getClass calls make a null bundle or a null key throw
        // NullPointerException before any lookup.
        switch (this.kind) {
            case 0:
                bundle.getClass();
                str.getClass();
                if (!bundle.containsKey(str) || BundleUtils.isNullValue(str, bundle)) {
                    return null;
                }
                boolean flag = bundle.getBoolean(str, false);
                // getBoolean with default false returns true only for a stored true. A stored
                // false is confirmed by reading again with default true, which still gives false.
                // Any other outcome sends the key to Checks.invalidValue.
                if (flag || !bundle.getBoolean(str, true)) {
                    return Boolean.valueOf(flag);
                }
                Checks.invalidValue(str);
                throw null;
            case 1:
                bundle.getClass();
                str.getClass();
                // Two reads with different defaults tell a stored value from a missing or mistyped
                // one. A stored Float.MIN_VALUE still passes, because the second read returns it
                // rather than Float.MAX_VALUE. The key is reported only when both reads return
                // their own default.
                float floatValue = bundle.getFloat(str, Float.MIN_VALUE);
                if (floatValue != Float.MIN_VALUE || bundle.getFloat(str, Float.MAX_VALUE) != Float.MAX_VALUE) {
                    return Float.valueOf(floatValue);
                }
                Checks.invalidValue(str);
                throw null;
            case 2:
                bundle.getClass();
                str.getClass();
                return BundleUtils.getInt(str, bundle);
            case 3:
                bundle.getClass();
                str.getClass();
                // Same two-default check as the float branch, here with Long.MIN_VALUE and
                // Long.MAX_VALUE.
                long longValue = bundle.getLong(str, Long.MIN_VALUE);
                if (longValue != Long.MIN_VALUE || bundle.getLong(str, Long.MAX_VALUE) != Long.MAX_VALUE) {
                    return Long.valueOf(longValue);
                }
                Checks.invalidValue(str);
                throw null;
            case 4:
                bundle.getClass();
                str.getClass();
                // Reference values are read like integers, matching putValue, which stores them
                // with putInt.
                return BundleUtils.getInt(str, bundle);
            default:
                bundle.getClass();
                str.getClass();
                // An absent key, or one that BundleUtils.isNullValue flags, yields null; a present
                // entry whose getString is null is reported as invalid.
                if (!bundle.containsKey(str) || BundleUtils.isNullValue(str, bundle)) {
                    return null;
                }
                String string = bundle.getString(str);
                if (string != null) {
                    return string;
                }
                Checks.invalidValue(str);
                throw null;
        }
    }

    @Override
    public final String getName() {
        switch (this.kind) {
            case 0:
                return "boolean";
            case 1:
                return "float";
            case 2:
                return "integer";
            case 3:
                return "long";
            case 4:
                return "reference";
            default:
                return "string";
        }
    }

    @Override
    public final void putValue(Bundle bundle, String str, Object obj) {
        switch (this.kind) {
            case 0:
                // The casts throw ClassCastException for a value of the wrong type, and unboxing a
                // null throws NullPointerException, so only the string branch accepts null.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                str.getClass();
                bundle.putBoolean(str, booleanValue);
                return;
            case 1:
                float floatValue = ((Number) obj).floatValue();
                str.getClass();
                bundle.putFloat(str, floatValue);
                return;
            case 2:
                int intValue = ((Number) obj).intValue();
                str.getClass();
                bundle.putInt(str, intValue);
                return;
            case 3:
                long longValue = ((Number) obj).longValue();
                str.getClass();
                bundle.putLong(str, longValue);
                return;
            case 4:
                int intValue2 = ((Number) obj).intValue();
                str.getClass();
                bundle.putInt(str, intValue2);
                return;
            default:
                // A null string is still written, so the key is present in the bundle with a null
                // value.
                String stringValue = (String) obj;
                str.getClass();
                if (stringValue != null) {
                    bundle.putString(str, stringValue);
                    return;
                } else {
                    bundle.putString(str, null);
                    return;
                }
        }
    }

    @Override
    public final Object parseValue(String str) {
        switch (this.kind) {
            case 0:
                str.getClass();
                // String.equals makes matching exact and case-sensitive, so "True" or "1" goes to
                // Errors.illegalArgument, and null is returned if that call returns.
                if (str.equals("true")) {
                    return true;
                }
                if (str.equals("false")) {
                    return false;
                }
                Errors.illegalArgument("A boolean NavType only accepts \"true\" or \"false\" values.");
                return null;
            case 1:
                str.getClass();
                return Float.valueOf(Float.parseFloat(str));
            case 2:
                str.getClass();
                // The two-character prefix is cut and the rest is parsed in base 16: "0x1F" parses
                // "1F" to 31, while "31" goes straight to Integer.parseInt. Malformed text throws
                // NumberFormatException.
                if (IntParser.startsWith(str, "0x", false)) {
                    String substring = str.substring(2);
                    Checks.checkRadix(16);
                    return Integer.valueOf(Integer.parseInt(substring, 16));
                }
                return Integer.valueOf(Integer.parseInt(str));
            case 3:
                str.getClass();
                String value = str;
                // When the text ends in L, the parsing below uses the result of
                // CharUtils.stripSuffix instead of str.
                if (IntParser.endsWith(str, "L", false)) {
                    value = CharUtils.stripSuffix(1, 0, str);
                }
                // The hex prefix is checked on the original text.
                if (IntParser.startsWith(str, "0x", false)) {
                    String substring2 = value.substring(2);
                    Checks.checkRadix(16);
                    return Long.valueOf(Long.parseLong(substring2, 16));
                }
                return Long.valueOf(Long.parseLong(value));
            case 4:
                str.getClass();
                if (IntParser.startsWith(str, "0x", false)) {
                    String substring3 = str.substring(2);
                    Checks.checkRadix(16);
                    return Integer.valueOf(Integer.parseInt(substring3, 16));
                }
                return Integer.valueOf(Integer.parseInt(str));
            default:
                str.getClass();
                // The text "null" parses back to a null string, the same text serializeValue
                // writes for null.
                return str.equals("null") ? null : str;
        }
    }

    @Override
    public String serializeValue(Object obj) {
        switch (this.kind) {
            case 5:
                String str = (String) obj;
                // Uri.encode with no allowed characters percent-escapes everything except letters,
                // digits and _-!.~'()*, so "a b" becomes "a%20b"; a null string becomes the text
                // "null".
                String encode = str != null ? Uri.encode(str, null) : "null";
                encode.getClass();
                return encode;
            default:
                return super.serializeValue(obj);
        }
    }
}
