/*
 * Immutable view of a built URL: host, effective port and the full string, which alone decides
 * equality, hashing and toString.
 */
package unnamed;

public final class ParsedUrl {

    public final int port;

    public final String host;

    public final String urlString;

    public ParsedUrl(UrlBuilder url) {
        String str = url.scheme;
        this.host = url.host;
        int i = url.port;
        // An unset port of -1 falls back to 80 for http and 443 for https; any other scheme keeps
        // -1.
        this.port = i != -1 ? i : str.equals("http") ? 80 : str.equals("https") ? 443 : -1;
        this.urlString = url.toString();
    }

    /**
     * Returns one hex digit's value, or -1: 'c' is 99, minus 'W' (87) gives 12, and 'C' is 67,
     * minus '7' (55) also gives 12.
     */
    public static int hexDigit(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'W';
        }
        if (c < 'A' || c > 'F') {
            return -1;
        }
        return c - '7';
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof ParsedUrl) && ((ParsedUrl) o).urlString.equals(this.urlString);
    }

    @Override
    public final int hashCode() {
        return this.urlString.hashCode();
    }

    @Override
    public final String toString() {
        return this.urlString;
    }
}
