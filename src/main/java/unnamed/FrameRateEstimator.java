/*
 * Tracks frame timestamps, taking the gap between the first two as the reference interval and
 * flagging later gaps that stray from it. Flags sit in a 15-slot ring indexed by sample count, so
 * only recent samples count. isStable is true once more than 15 samples have arrived and no slot
 * is flagged.
 */
package unnamed;

import java.util.Arrays;

public final class FrameRateEstimator {
	public final boolean[] outlierFlags = new boolean[15];
	public long sampleCount;
	public long firstTimestamp;
	public long lastTimestamp;
	public long firstDelta;
	public long intervalSum;
	public long intervalCount;
	public int outlierCount;

	public final boolean isStable() {
		return this.sampleCount > 15L && this.outlierCount == 0;
	}

	public final void addSample(long timestamp) {
		if (this.sampleCount == 0L) {
			this.firstTimestamp = timestamp;
		} else if (this.sampleCount == 1L) {
			// Timestamps 0 and 33,333,333 give a reference of 33,333,333, which also seeds
			// intervalSum.
			this.firstDelta = timestamp - this.firstTimestamp;
			this.intervalSum = this.firstDelta;
			this.intervalCount = 1L;
		} else {
			long interval = timestamp - this.lastTimestamp;
			// Sample n uses slot n % 15, so sample 17 reuses slot 2. A flag lasts until that slot
			// is revisited.
			int slot = (int)(this.sampleCount % 15L);
			int previousCount;
			// intervals within 1 ms of the first interval count as regular
			if (Math.abs(interval - this.firstDelta) <= 1000000L) {
				++this.intervalCount;
				this.intervalSum += interval;
				// A regular gap clears an old flag in its slot and lowers outlierCount by one.
				if (this.outlierFlags[slot]) {
					this.outlierFlags[slot] = false;
					previousCount = this.outlierCount;
					this.outlierCount = previousCount - 1;
				}
			} else if (!this.outlierFlags[slot]) {
				this.outlierFlags[slot] = true;
				previousCount = this.outlierCount;
				this.outlierCount = previousCount + 1;
			}
		}
		this.sampleCount++;
		this.lastTimestamp = timestamp;
	}

	/**
	 * The first two samples after a reset overwrite firstTimestamp and firstDelta, so those fields
	 * need no clearing here.
	 */
	public final void reset() {
		this.sampleCount = 0L;
		this.intervalCount = 0L;
		this.intervalSum = 0L;
		this.outlierCount = 0;
		Arrays.fill(this.outlierFlags, false);
	}
}
