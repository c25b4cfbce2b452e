/*
 * Holder for one TokenValue, with equality and hashing based on that value and a toString that
 * uses a serializer.
 */
package unnamed;

import java.util.Arrays;

public final class TokenHolder {
    public TokenValue value;

    public final boolean equals(Object o) {
        boolean b = true;
        if (o != this) {
            if (o != null) {
                if (o instanceof TokenHolder) {
                    final TokenHolder tokenHolder = (TokenHolder)o;
                    // Whenever Comparisons.ordinalOf(1) is non-zero, two distinct holders are
                    // never equal. Otherwise they are equal when both values are null or
                    // value.equals holds.
                    if (Comparisons.ordinalOf(1) != 0) {
                        b = false;
                    }
                    else {
                        final TokenValue value = this.value;
                        final TokenValue value2 = tokenHolder.value;
                        if (value != value2) {
                            return value != null && value.equals(value2);
                        }
                    }
                    return b;
                }
            }
            b = false;
            return b;
        }
        return b;
    }

    public final int hashCode() {
        // Mixes the result of Comparisons.nameOf(1) with value into one array hash.
        return Arrays.hashCode(new Object[] { Comparisons.nameOf(1), this.value });
    }

    public final String toString() {
        return TokenHolderSerializer.INSTANCE.serialize(this, false);
    }
}
