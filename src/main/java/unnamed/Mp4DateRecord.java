/*
 * Holds a timestamp record made of a 4-byte nanosecond count followed by an 8-byte epoch-second
 * count, and converts it to an InstantValue. The nanoseconds may be negative or exceed one second,
 * so toInstant folds them into the seconds with floor arithmetic and clamps sums that leave the
 * InstantValue range.
 */
package unnamed;

public final class Mp4DateRecord implements InstantConvertible {

    public final int nanos;
    public final long seconds;

    public Mp4DateRecord(int nanos, long seconds) {
        this.nanos = nanos;
        this.seconds = seconds;
    }

    public static Mp4DateRecord parse(DataSource2 input, ByteBuffer2 scratch) {
        // Twelve bytes are loaded and the position is reset to 0, so readInt and then readLong
        // consume 4 and 8 of them in that order.
        input.readFully(0, scratch.data, 12);
        scratch.setPosition(0);
        int nanos = scratch.readInt();
        long seconds = scratch.readLong();
        return new Mp4DateRecord(nanos, seconds);
    }

    @Override
    public InstantValue toInstant() {
        InstantValue instant;
        long l = this.seconds;
        // The seconds alone must lie in the InstantValue range, or DateTimeRangeException is
        // thrown before any nanosecond carry is applied.
        if (l >= InstantValue.MIN.epochSeconds && l <= InstantValue.MAX.epochSeconds) {
            long i = this.nanos;
            // floor division of the nanoseconds by one second
            long l2 = i / 1000000000L;
            // Example: nanos -1 gives a truncated quotient of 0; the signs differ and 0 times one
            // second is not -1, so the carry becomes -1.
            if ((i ^ 1000000000L) < 0 && l2 * 1000000000L != i) {
                l2--;
            }
            long l3 = l + l2;
            // overflow of the seconds sum clamps to the range bounds
            if ((((l ^ l3) & ((l2 ^ l) ^ 0xFFFFFFFFFFFFFFFFL)) < 0)) {
                if (l > 0L) {
                    instant = InstantValue.MAX;
                } else {
                    instant = InstantValue.MIN;
                }
            } else if (l3 < -31557014167219200L) {
                instant = InstantValue.MIN;
            } else if (l3 > 31556889864403199L) {
                instant = InstantValue.MAX;
            } else {
                // floor modulo keeps the nanosecond part non-negative
                long l4 = i % 1000000000L;
                // The mask adds one second of nanoseconds only when the remainder is negative;
                // seconds 10 with nanos -1 yields second 9 and nanosecond 999999999.
                instant = new InstantValue(l3, (int) (l4 + (((l4 ^ 1000000000L) & (-l4 | l4)) >> 63 & 1000000000L)));
            }
            return instant;
        }
        throw new DateTimeRangeException("The parsed date is outside the range representable by Instant (Unix epoch second " + l + ")");
    }

    /**
     * Sets the same fields as the other constructor but takes the parameters in the opposite
     * order; the long and int types pick the overload.
     */
    public Mp4DateRecord(long seconds, int nanos) {
        this.seconds = seconds;
        this.nanos = nanos;
    }
}
