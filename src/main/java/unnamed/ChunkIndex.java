/*
 * A seek map built from parallel arrays of chunk sizes, byte offsets, durations and start times,
 * where one index refers to the same chunk in every array. The total duration is worked out once
 * as the end of the last chunk. getSeekPoints uses a binary search over start times to pick a
 * chunk, and adds the following chunk when the requested time falls after the chosen chunk's
 * start.
 */
package unnamed;

import java.util.Arrays;

public final class ChunkIndex implements SeekMap {
    public final int length;
    public final long[] offsets;
    public final int[] sizes;
    public final long[] durationsUs;
    public final long[] timesUs;
    public final long endTimeUs;

    public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
        // length comes from sizes alone; the other arrays are assumed to be at least as long.
        int length = sizes.length;
        this.length = length;
        // An empty index gets a duration of 0; otherwise, for example, a last chunk that starts at
        // 9000000 and lasts 1000000 gives 10000000.
        if (length > 0) {
            int i = length - 1;
            this.endTimeUs = durationsUs[i] + timesUs[i];
        } else {
            this.endTimeUs = 0;
        }
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final PagePair getSeekPoints(long j) {
        long[] times = this.timesUs;
        int index = Bundling.binarySearchFloor(times, j, true);
        long timeUs = times[index];
        long[] chunkOffsets = this.offsets;
        PageRef pageRef = new PageRef(timeUs, chunkOffsets[index]);
        // For example, with times [0, 2000, 4000] and j = 3000, if the search returns index 1, the
        // result pairs the chunks at 2000 and 4000. An exact hit, or the last chunk, returns the
        // same point twice.
        if (timeUs < j) {
            int i = this.length;
            if (index != i - 1) {
                int nextIndex = index + 1;
                PageRef nextPageRef = new PageRef(times[nextIndex], chunkOffsets[nextIndex]);
                return new PagePair(pageRef, nextPageRef);
            }
        }
        return new PagePair(pageRef, pageRef);
    }

    @Override
    public final long getDurationUs() {
        return this.endTimeUs;
    }

    @Override
    public final boolean isLive() {
        return false;
    }

    @Override
    public final String toString() {
        return "ChunkIndex(length=" + this.length + ", sizes=" + Arrays.toString(this.sizes) + ", offsets=" + Arrays.toString(this.offsets) + ", timeUs=" + Arrays.toString(this.timesUs) + ", durationsUs=" + Arrays.toString(this.durationsUs) + ")";
    }
}
