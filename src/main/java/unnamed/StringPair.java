/*
 * Immutable pair of strings with value equality, a hash over both fields, and text from the
 * default object formatter.
 */
package unnamed;

import java.util.Arrays;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else {
            // Requires exactly this class.
            if (obj != null && obj.getClass().equals(StringPair.class)) {
                StringPair other = (StringPair)obj;
                // Each field matches by reference, so two nulls match, or else by equals.
                return (this.first == other.first || this.first.equals(other.first)) && (this.second == other.second || this.second != null && this.second.equals(other.second));
            }

            return false;
        }
    }

    public final int hashCode() {
        // Hash of both fields, consistent with equals.
        return Arrays.hashCode(new Object[]{this.first, this.second});
    }

    public final String toString() {
        return ObjectFormatter.DEFAULT.format(this, false);
    }
}
