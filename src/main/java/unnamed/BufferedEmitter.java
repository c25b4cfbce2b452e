/*
 * Buffers items for one Subscriber and hands them on only as far as the requested amount allows.
 * It has two modes: kind 0 keeps every item in an SpscQueue of fixed capacity, and kind 1 keeps
 * only the newest item in an AtomicReference. onNext, tryOnError and onRequested each store their
 * input and then call drain. The wip counter lets one thread at a time emit; calls that arrive
 * during a drain only raise the counter, which makes the running drain loop again. Terminal
 * signals are stored as done plus error and are delivered only once the buffer is empty.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class BufferedEmitter extends BaseEmitter {
    public Throwable error;
    public volatile boolean done;
    /**
     * 0 when built with a capacity, 1 when built from the subscriber alone; every method branches
     * on it to pick how queue is used.
     */
    public final int kind;
    /**
     * An SpscQueue in kind 0 and an AtomicReference holding at most one item in kind 1. Drain
     * treats a null poll or a null reference as empty.
     */
    public final Object queue;
    /**
     * Zero means no drain is running. Each drain request adds one, and the active drainer
     * subtracts the passes it has handled.
     */
    public final AtomicInteger wip;

    public BufferedEmitter(Subscriber subscriber, int capacity) {
        super(subscriber);
        kind = 0;
        queue = new SpscQueue(capacity);
        wip = new AtomicInteger();
    }

    /**
     * Both modes drain, so that new demand releases items that are already buffered.
     */
    @Override
    public final void onRequested() {
        switch (kind) {
            case 0:
                drain();
                return;
            default:
                drain();
                return;
        }
    }

    @Override
    public final void onUnsubscribed() {
        switch (kind) {
            case 0:
                // A result of 0 means no drain is running, so the buffer can be emptied without
                // racing one. The counter is never lowered here, so every later drain call finds
                // it non-zero and does nothing.
                if (wip.getAndIncrement() == 0) {
                    ((SpscQueue) queue).clear();
                }
                return;
            default:
                if (wip.getAndIncrement() == 0) {
                    ((AtomicReference) queue).lazySet(null);
                }
                return;
        }
    }

    @Override
    public final boolean tryOnError(Throwable th) {
        int kind = this.kind;
        boolean accepted = false;
        switch (kind) {
            case 0:
                // Returns false once the emitter is done or cancelled, so only the first terminal
                // signal is kept.
                if (!done && !cancellable.isCancelled()) {
                    // error is written before the volatile done, so a drainer that reads done as
                    // true also sees this error.
                    this.error = th;
                    done = true;
                    drain();
                    accepted = true;
                }
                return accepted;
            default:
                if (!done && !cancellable.isCancelled()) {
                    this.error = th;
                    done = true;
                    drain();
                    accepted = true;
                }
                return accepted;
        }
    }

    // Emits queued items up to the requested amount; only one caller drains at a time.
    public final void drain() {
        switch (kind) {
            case 0:
                // Only the call that moves wip from 0 enters the loop. The others just raise the
                // count and return.
                if (wip.getAndIncrement() == 0) {
                    Subscriber subscriber = this.downstream;
                    SpscQueue spscQueue = (SpscQueue) this.queue;
                    int missed = 1;
                    do {
                        // Demand is read again on each pass, so requests that arrive while
                        // draining are picked up on the next pass.
                        long requested = get();
                        long emitted;
                        for (emitted = 0L; emitted != requested; emitted += 1L) {
                            if (this.cancellable.isCancelled()) {
                                spscQueue.clear();
                                return;
                            }
                            // done is read before polling. If it was already true and the poll
                            // then finds nothing, every item has been delivered and the terminal
                            // signal can go out.
                            boolean isDone = this.done;
                            Object item = spscQueue.poll();
                            boolean empty = item == null;
                            if (isDone && empty) {
                                Throwable failure = this.error;
                                if (failure != null) {
                                    errorDownstream(failure);
                                    return;
                                }
                                completeDownstream();
                                return;
                            }
                            if (empty) {
                                // Empty but not done: stop this pass and wait for more items or a
                                // terminal signal.
                                break;
                            }
                            subscriber.onNext(item);
                        }
                        // Even when demand is used up, a finished and empty buffer is completed
                        // now rather than waiting for a new request. Example: requested 2, two
                        // items queued, then an error: both items go out, emitted equals 2, the
                        // queue is empty and done is true, so errorDownstream runs.
                        if (emitted == requested) {
                            if (this.cancellable.isCancelled()) {
                                spscQueue.clear();
                                return;
                            }
                            boolean isDone = this.done;
                            boolean empty = spscQueue.isEmpty();
                            if (isDone && empty) {
                                Throwable failure = this.error;
                                if (failure != null) {
                                    errorDownstream(failure);
                                    return;
                                }
                                completeDownstream();
                                return;
                            }
                        }
                        if (emitted != 0L) {
                            // Reports how many items this pass emitted, so that get() on later
                            // passes reflects the demand that is left.
                            Backpressure.produced(this, emitted);
                        }
                        // Subtracts the passes handled. Example: wip is 1 on entry and two onNext
                        // calls raise it to 3; addAndGet(-1) gives 2, so the loop runs again with
                        // missed 2, and the next subtraction gives 0 and ends it.
                        missed = wip.addAndGet(-missed);
                    } while (missed != 0);
                    return;
                }
                return;
            default:
                if (wip.getAndIncrement() == 0) {
                    Subscriber subscriber = this.downstream;
                    AtomicReference latest = (AtomicReference) this.queue;
                    int missed = 1;
                    do {
                        long requested = get();
                        long emitted;
                        for (emitted = 0L; emitted != requested; emitted += 1L) {
                            if (this.cancellable.isCancelled()) {
                                latest.lazySet(null);
                                return;
                            }
                            boolean isDone = this.done;
                            // getAndSet(null) takes the newest value and empties the slot at the
                            // same time, so each stored value is emitted at most once.
                            Object item = latest.getAndSet(null);
                            boolean empty = item == null;
                            if (isDone && empty) {
                                Throwable failure = this.error;
                                if (failure != null) {
                                    errorDownstream(failure);
                                    return;
                                }
                                completeDownstream();
                                return;
                            }
                            if (empty) {
                                break;
                            }
                            subscriber.onNext(item);
                        }
                        if (emitted == requested) {
                            if (this.cancellable.isCancelled()) {
                                latest.lazySet(null);
                                return;
                            }
                            boolean isDone = this.done;
                            // Only peeks; a value left in the slot keeps the emitter from
                            // completing.
                            boolean empty = latest.get() == null;
                            if (isDone && empty) {
                                Throwable failure = this.error;
                                if (failure != null) {
                                    errorDownstream(failure);
                                    return;
                                }
                                completeDownstream();
                                return;
                            }
                        }
                        if (emitted != 0L) {
                            Backpressure.produced(this, emitted);
                        }
                        missed = wip.addAndGet(-missed);
                    } while (missed != 0);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onNext(Object object) {
        switch (kind) {
            case 0:
                if (!done && !cancellable.isCancelled()) {
                    // Null is rejected through reportError because drain reads null as "no item".
                    if (object == null) {
                        reportError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                    } else {
                        ((SpscQueue) queue).offer(object);
                        drain();
                    }
                }
                return;
            default:
                if (!done && !cancellable.isCancelled()) {
                    if (object == null) {
                        reportError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                    } else {
                        ((AtomicReference) queue).set(object);
                        drain();
                    }
                }
                return;
        }
    }

    /**
     * Latest-value mode: kind 1 with a single AtomicReference slot in place of a queue.
     */
    public BufferedEmitter(Subscriber subscriber) {
        super(subscriber);
        kind = 1;
        queue = new AtomicReference<>();
        wip = new AtomicInteger();
    }
}
