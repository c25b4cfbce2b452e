package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Fixed-size per-slot values and flags, guarded by two locks.
 */
public final class BufferSlots {

    /**
     * Volatile, so reads outside the locks see the latest close or abort.
     */
    public volatile boolean isClosed;
    public volatile boolean isAborted;
    public final ReentrantLock lock;
    public final long[] timestamps;
    public final boolean[] flags;
    public final ReentrantLock writeLock;

    /**
     * Create new shared buffer slots.
     *
     * @param count The number of slots.
     */
    public BufferSlots(int count) {
        this.lock = new ReentrantLock();
        // Both arrays have length count and are indexed by the same slot number.
        this.timestamps = new long[count];
        this.flags = new boolean[count];
        this.writeLock = new ReentrantLock();
    }
}
