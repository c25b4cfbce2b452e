/*
 * Stream that updates its parent's pending-stream bookkeeping on cancellation and queues the
 * parent's idle and termination tasks. It adds wait-for-ready details to diagnostic headers and
 * forwards close events to each sub-stream tracer. Shared parent state is changed only while
 * holding the parent's lock, and the parent's executor is drained afterward, outside that lock.
 */
package unnamed;

public final class WaitForReadyStream extends AbstractStream {
    public final AuthRequest config;
    public final ParentStream parent;
    /**
     * Volatile, so the read in appendInsight sees the latest write from any thread without
     * locking.
     */
    public volatile PickResult lastPickResult;
    public final Lock lock = Lock.create();
    public final Listener3[] subStreams;

    public WaitForReadyStream(ParentStream hedgingStream, AuthRequest callOptions, Listener3[] streamTracers) {
        this.parent = hedgingStream;
        this.config = callOptions;
        this.subStreams = streamTracers;
    }

    @Override
    public final void onCancelled(PickResult status) {
        super.onCancelled(status);
        synchronized (this.parent.lock) {
            ParentStream hedgingStream = this.parent;
            // Work happens only while a termination task is set and this stream was really removed
            // from the pending set. The idle task is queued once nothing remains pending. The
            // termination task is queued only if the parent state also has a status, and is then
            // cleared so it cannot be queued twice.
            if (hedgingStream.terminationTask != null) {
                boolean remove = hedgingStream.pendingStreams.remove(this);
                if (!this.parent.hasPending() && remove) {
                    ParentStream hedgingStream2 = this.parent;
                    hedgingStream2.executor.enqueue(hedgingStream2.idleTask);
                    if (this.parent.state.status != null) {
                        ParentStream hedgingStream3 = this.parent;
                        hedgingStream3.executor.enqueue(hedgingStream3.terminationTask);
                        this.parent.terminationTask = null;
                    }
                }
            }
        }
        // Draining after the synchronized block means the queued tasks never run while the parent
        // lock is held.
        this.parent.executor.drain();
    }

    @Override
    public final void appendInsight(ClientStreamMetadata headers) {
        if (this.config.options.isWaitForReady()) {
            headers.entries.add("wait_for_ready");
            PickResult pickResult = this.lastPickResult;
            // A null or OK pick result adds nothing beyond the wait_for_ready marker.
            if (pickResult != null && !pickResult.isOk()) {
                headers.append(pickResult, "Last Pick Failure");
            }
        }
        super.appendInsight(headers);
    }

    @Override
    public final void closeTracers(PickResult status) {
        for (Listener3 streamTracer : this.subStreams) {
            streamTracer.onClosed(status);
        }
    }
}
