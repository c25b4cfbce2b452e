/*
 * Provides ASCII-only case conversion, byte-to-Latin-1 decoding and a line separator resolved once
 * at class load, with two fallbacks if the privileged lookup throws.
 */
package unnamed;

import java.security.AccessController;

public abstract class AsciiStrings {
    public static String lineSeparator;

    static {
        // Tries the privileged action first, whose result is cast to String; any exception falls
        // to String.format("%n"), which yields the platform separator, and if that also throws, to
        // a bare newline.
        try {
            lineSeparator = (String) AccessController.doPrivileged(new LineSeparatorAction());
        } catch (Exception unused) {
            try {
                lineSeparator = String.format("%n");
            } catch (Exception unused2) {
                lineSeparator = "\n";
            }
        }
    }
    public static String bytesToLatin1(byte[] bytes)
    {
        int size = bytes.length;
        char[] chars = new char[size];

        for (int i = 0; i != size; i++)
        {
            // Masking with 0xff maps each byte to 0–255, so byte -23 (0xE9) becomes char 233
            // rather than a negative value.
            chars[i] = (char)(bytes[i] & 0xff);
        }

        return new String(chars);
    }

    public static String toAsciiLower(String original)
    {
        char[] chars = original.toCharArray();

        boolean changed = false;
        for (int i = 0; i != chars.length; i++)
        {
            char ch = chars[i];
            // Only A–Z shift, by 32: 'Q' (81) becomes 'q' (113); accented and other non-ASCII
            // letters are left as they are.
            if ('A' <= ch && 'Z' >= ch)
            {
                chars[i] = (char)(ch + ('a' - 'A'));
                changed = true;
            }
        }

        // Input with no letter to change returns the original instance, not a copy.
        return changed ? new String(chars) : original;
    }

    public static String toAsciiUpper(String original)
    {
        char[] chars = original.toCharArray();

        boolean changed = false;
        for (int i = 0; i != chars.length; i++)
        {
            char ch = chars[i];
            if ('a' <= ch && 'z' >= ch)
            {
                chars[i] = (char)(ch - ('a' - 'A'));
                changed = true;
            }
        }

        return changed ? new String(chars) : original;
    }
}
