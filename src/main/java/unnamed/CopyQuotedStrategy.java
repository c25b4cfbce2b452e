/*
 * Parse step that requires a fixed literal text at the current position and consumes it; it never
 * reports a numeric field.
 */
package unnamed;

import java.text.ParsePosition;
import java.util.Calendar;

public final class CopyQuotedStrategy extends ParseStrategy {
    public final String literal;

    public CopyQuotedStrategy(final String literal) {
        this.literal = literal;
    }

    @Override
    public final boolean isNumber() {
        return false;
    }

    /**
     * Compares the literal char by char from the current index; running off the end of the input
     * or hitting a mismatch records that offset as the error index and leaves the index alone.
     * Example: literal "at", input "1 at 2", index 2: offsets 2 and 3 match, so the index moves to
     * 4.
     */
    @Override
    public final boolean parse(final DateParser dateParser, final Calendar calendar, final String str, final ParsePosition parsePosition, final int n) {
        for (int i = 0; i < this.literal.length(); ++i) {
            final int n2 = i + parsePosition.getIndex();
            if (n2 == str.length()) {
                parsePosition.setErrorIndex(n2);
                return false;
            }
            if (this.literal.charAt(i) != str.charAt(n2)) {
                parsePosition.setErrorIndex(n2);
                return false;
            }
        }
        parsePosition.setIndex(this.literal.length() + parsePosition.getIndex());
        return true;
    }

    @Override
    public final String toString() {
        return StringBuilders.appendAndBuild(new StringBuilder("CopyQuotedStrategy [formatField="), this.literal, "]");
    }
}
