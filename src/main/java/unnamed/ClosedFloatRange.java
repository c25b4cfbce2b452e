/*
 * Holds an inclusive float range and gives it value equality. All empty ranges count as equal to
 * each other and share one hash.
 */
package unnamed;

public final class ClosedFloatRange {

    public final float start;
    public final float endInclusive;

    @Override
    public final boolean equals(Object other) {
        boolean isRange = other instanceof ClosedFloatRange;
        boolean result = false;
        if (isRange) {
            // An empty range equals any other empty range whatever its bounds, so 2..1 equals
            // 5..0.
            if (this.isEmpty()) {
                result = ((ClosedFloatRange) other).isEmpty();
            } else {
                ClosedFloatRange range = (ClosedFloatRange) other;
                if (this.start == range.start) {
                    result = this.endInclusive == range.endInclusive;
                }
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // Empty ranges all hash to -1, which keeps the hash in step with equals treating them as
        // equal.
        return this.isEmpty() ? -1 : Float.floatToIntBits(this.start) * 31 + Float.floatToIntBits(this.endInclusive);
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }

    public final boolean isEmpty() {
        // The comparison is negated rather than written as start > endInclusive, so a NaN bound
        // also makes the range empty. For example, 3..3 is not empty, but 3..NaN is.
        return !(this.start <= this.endInclusive);
    }

    public ClosedFloatRange(final float start, final float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    public static boolean lessThanOrEqual(final Comparable first, final Comparable second) {
        // Both arguments are cast to Number and compared as floats, so a Comparable that is not a
        // Number throws ClassCastException.
        return ((Number) first).floatValue() <= ((Number) second).floatValue();
    }
}
