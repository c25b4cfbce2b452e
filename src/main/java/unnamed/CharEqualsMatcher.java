package unnamed;

public final class CharEqualsMatcher extends com.google.common.base.CharMatcher {
    public final char x;

    public CharEqualsMatcher(char c) {
        this.x = c;
    }

    @Override
    public final boolean matches(char c) {
        return c == this.x;
    }

    @Override
    public final String toString() {
        // Builds a backslash, 'u' and four uppercase hex digits, filling them from the right one
        // nibble at a time. For example, 'A' gives the digits 0041.
        char[] cs = new char[6];
        cs[0] = '\\';
        cs[1] = 'u';
        char c = this.x;
        for (int i = 0; i < 4; i++) {
            cs[5 - i] = "0123456789ABCDEF".charAt(c & 15);
            c = (char) (c >> 4);
        }
        String valueOf = String.copyValueOf(cs);
        StringBuilder sb = new StringBuilder("CharMatcher.is('");
        sb.append(valueOf);
        sb.append("')");
        return sb.toString();
    }
}
