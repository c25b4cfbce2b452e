/*
 * Seek map over a table of byte positions indexed by percent of duration, each entry on a 0 to 256
 * scale of dataSize. getSeekPoints maps a time to an absolute byte position by interpolating
 * linearly between neighbouring entries. getOffsetForTime does the reverse and maps a byte
 * position back to a time. Without a table nothing is seekable, and every seek lands at
 * startOffset plus blockSize.
 */
package unnamed;

public final class VbrSeekMap implements PositionSeeker {
    public final long startOffset;
    public final int blockSize;
    public final long endPosition;
    public final long durationUs;
    public final long[] seekTable;
    public final int frameCount;
    public final long dataSize;

    public VbrSeekMap(long j, int i, long j2, int i2, long j3, long[] jArr) {
        this.startOffset = j;
        this.blockSize = i;
        this.durationUs = j2;
        this.frameCount = i2;
        this.dataSize = j3;
        this.seekTable = jArr;
        // endPosition stays -1 when dataSize is unknown (-1).
        if (j3 != -1) {
            j += j3;
        } else {
            j = -1;
        }
        this.endPosition = j;
    }
    @Override
    public final long getDataEndPosition() {
        return this.endPosition;
    }
    @Override
    public final boolean isSeekable() {
        return this.seekTable != null;
    }
    @Override
    public final long getOffsetForTime(long j) {
        long j2;
        long j3 = j - this.startOffset;
        // Positions within the first blockSize bytes after startOffset map to time 0.
        if (!isSeekable() || j3 <= ((long) this.blockSize)) {
            return 0;
        }
        long[] jArr = this.seekTable;
        // Scales the position into the table's range; 500 bytes into a dataSize of 1000 gives 128.
        double d = (j3 * 256.0d) / ((double) this.dataSize);
        // Index of the last entry at or below the scaled position.
        int d2 = Bundling.binarySearchFloor(jArr, (long) d, true);
        long j4 = this.durationUs;
        // Entry d2 spans d2 to d2 + 1 percent of the duration. With durationUs 10,000,000 and d2 =
        // 40, that is 4,000,000 to 4,100,000; after entry 99, the top of the range is 256.
        long j5 = (((long) d2) * j4) / 100;
        long j6 = this.seekTable[d2];
        long j7 = (((long) (d2 + 1)) * j4) / 100;
        if (d2 == 99) {
            j2 = 256;
        } else {
            j2 = this.seekTable[d2 + 1];
        }
        // Equal neighbouring entries would divide by zero, so the interpolated part is 0.
        if (j6 == j2) {
            j7 = 0;
        } else {
            // Example: d = 130 between entries 120 and 140 gives 0.5 × 100,000 = 50,000, so the
            // method returns 4,050,000.
            j7 = Math.round(((d - j6) / ((double) (j2 - j6))) * ((double) (j7 - j5)));
        }
        return j5 + j7;
    }

    @Override
    public final boolean supportsExactSeek() {
        return false;
    }

    @Override
    public final PagePair getSeekPoints(long j) {
        double d;
        long j2 = j;
        int i = this.blockSize;
        if (!isSeekable()) {
            // Not seekable: both seek points are time 0 at the byte just past the first block.
            PageRef start = new PageRef(0, this.startOffset + ((long) i));
            return new PagePair(start, start);
        }
        // The time is clamped to 0..durationUs and turned into a percentage d2.
        long i2 = Bundling.constrain(j2, 0L, this.durationUs);
        double d2 = (((double) i2) * 100.0d) / ((double) this.durationUs);
        double d3 = 0.0d;
        if (!(d2 <= 0.0d)) {
            if (d2 >= 100.0d) {
                d3 = 256.0d;
            } else {
                int i3 = (int) d2;
                long[] jArr = this.seekTable;
                double d4 = (double) jArr[i3];
                if (i3 == 99) {
                    d = 256.0d;
                } else {
                    d = (double) this.seekTable[i3 + 1];
                }
                // Example: d2 = 25.5 with table[25] = 60 and table[26] = 64 gives 60 + 4 × 0.5 =
                // 62, which is 62/256 of dataSize.
                d3 = ((d - d4) * (d2 - ((double) i3))) + d4;
            }
        }
        // The byte offset is clamped to blockSize..dataSize - 1, then made absolute by adding
        // startOffset.
        long offset = Bundling.constrain(Math.round((d3 / 256.0d) * ((double) this.dataSize)), (long) i, this.dataSize - 1);
        PageRef point = new PageRef(i2, this.startOffset + offset);
        return new PagePair(point, point);
    }

    @Override
    public final int getAverageBitrate() {
        return this.frameCount;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }
}
