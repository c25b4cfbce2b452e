/*
 * Converts between strings and bytes through r60 codecs and returns null for null input in both
 * directions.
 */
package unnamed;

import com.google.common.io.BaseEncoding$DecodingException;

public abstract class Base64Util {
    public static final r60 standardCodec = r60.a.l();
    public static final r60 urlSafeCodec = r60.b.l();

    public static byte[] decodeBase64(String str) {
        if (str == null) {
            return null;
        }
        try {
            return standardCodec.a(str);
        } catch (IllegalArgumentException e) {
            // Fall back to the URL-safe alphabet when the standard one cannot decode the input
            if (e.getCause() instanceof BaseEncoding$DecodingException) {
                return urlSafeCodec.a(str.trim());
            }
            throw e;
        }
    }

    public static String encodeBase64(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Encodes through r60.b.j(), not through either cached field.
        return r60.b.j().c(bytes);
    }
}
