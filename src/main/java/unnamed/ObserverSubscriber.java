/*
 * Delivers values from a parent source to one downstream observer. The first emission takes a fast
 * path, and values that arrive while missed is set are queued instead. The queue is a chain of
 * arrays, each with four value slots plus one link slot. drain replays the queue in order until a
 * terminal signal or cancellation. Cancelling marks the subscriber and removes it from its parent.
 */
package unnamed;

public final class ObserverSubscriber implements EventArgs, TimeSource {
    public final StreamObserver downstream;
    public boolean emitting;
    public FragmentLifecycleHelper head;
    public boolean done;
    /**
     * Volatile so that emit and drain see cancellation before taking the lock.
     */
    public volatile boolean cancelled;
    public final SubjectSource parent;
    public long index;
    public boolean missed;

    public ObserverSubscriber(StreamObserver downstream, SubjectSource parent) {
        this.downstream = downstream;
        this.parent = parent;
    }

    @Override
    public final void cancel() {
        if (!this.cancelled) {
            this.cancelled = true;
            this.parent.remove(this);
        }
    }

    public final void emit(long j, Object obj) {
        if (this.cancelled) {
            return;
        }
        if (!this.done) {
            synchronized (this) {
                if (this.cancelled) {
                    return;
                }
                // A value tagged with the index already recorded is dropped.
                if (this.index == j) {
                    return;
                }
                // While missed is set, the value is appended to the queue instead of being
                // delivered, and drain replays it later.
                if (this.missed) {
                    FragmentLifecycleHelper fragmentLifecycleHelper2 = this.head;
                    if (fragmentLifecycleHelper2 == null) {
                        fragmentLifecycleHelper2 = new FragmentLifecycleHelper((byte) 0, 2);
                        this.head = fragmentLifecycleHelper2;
                    }
                    int i = fragmentLifecycleHelper2.count;
                    // A full block of four links to a new five-slot block through slot 4. For
                    // example, the fifth queued value lands at slot 0 of the new block.
                    if (i == 4) {
                        Object[] objArr = new Object[5];
                        ((Object[]) fragmentLifecycleHelper2.last)[4] = objArr;
                        fragmentLifecycleHelper2.last = objArr;
                        i = 0;
                    }
                    ((Object[]) fragmentLifecycleHelper2.last)[i] = obj;
                    fragmentLifecycleHelper2.count = i + 1;
                    return;
                }
                this.emitting = true;
            }
            // Once done is set, later calls skip the locked section entirely and go straight to
            // test.
            this.done = true;
        }
        test(obj);
    }

    /**
     * Each pass takes the whole queue under the lock and replays it outside the lock. An empty
     * queue clears missed and ends draining.
     */
    public final void drain() {
        FragmentLifecycleHelper fragmentLifecycleHelper;
        outer:
        while (!this.cancelled) {
            synchronized (this) {
                fragmentLifecycleHelper = this.head;
                if (fragmentLifecycleHelper == null) {
                    this.missed = false;
                    return;
                }
                this.head = null;
            }
            Object[] objArr = (Object[]) fragmentLifecycleHelper.first;
            while (objArr != null) {
                for (int i = 0; i < 4; i++) {
                    Object obj = objArr[i];
                    // A null slot marks the end of the filled part of the last block.
                    if (obj == null) {
                        break;
                    }
                    // A terminal or cancelled delivery stops the remaining queued values.
                    if (test(obj)) {
                        continue outer;
                    }
                }
                // Slot 4 holds the next block, or null when this block is the last.
                objArr = (Object[]) objArr[4];
            }
        }
    }

    /**
     * Returns true when delivery should stop: after a complete or error signal, or when already
     * cancelled. A plain value returns false.
     */
    @Override
    public final boolean test(Object obj) {
        if (!this.cancelled) {
            StreamObserver streamObserver = this.downstream;
            if (obj == StreamSignal.COMPLETE) {
                streamObserver.onComplete();
            } else if (obj instanceof ErrorSignal) {
                streamObserver.onError(((ErrorSignal) obj).error);
            } else {
                streamObserver.onNext(obj);
                return false;
            }
        }
        return true;
    }
}
