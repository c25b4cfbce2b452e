/*
 * Maps each upstream item to an inner publisher and plays the inner sources one at a time into the
 * downstream subscriber. Upstream items wait in the inherited queue. drain takes them one by one
 * and maps each. It then either subscribes the shared inner subscriber or, for a Callable source,
 * emits the computed value itself. The active flag is set while an inner source runs, and
 * innerError clears it and re-enters drain. Errors gather in a shared container. They end the
 * stream as soon as upstream is done, or, when delayErrors is set, only once the queue is also
 * empty.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ConcatMapSubscriber extends BaseConcatMap {
    public final ItemSubscriber downstream;
    public final boolean delayErrors;

    public ConcatMapSubscriber(ItemSubscriber actual, QueueFactory mapper, int prefetch, boolean delayErrors) {
        super(mapper, prefetch);
        this.downstream = actual;
        this.delayErrors = delayErrors;
    }

    @Override
    public final void drain() {
        // Only the caller that moves the counter from zero runs the loop. Concurrent callers just
        // bump it, and decrementAndGet below runs the loop again for each call that was missed.
        if (this.getAndIncrement() == 0) {
            while (!cancelled) {
                if (!active) {
                    boolean isDone = this.done;
                    // Without delayErrors, a recorded error ends the stream once upstream is done,
                    // even if items are still queued.
                    if (isDone && !this.delayErrors && (Throwable) errors.get() != null) {
                        downstream.onError(Errors.terminate(errors));
                        return;
                    }
                    Object item;
                    try {
                        item = this.queue.poll();
                    } catch (Throwable e) {
                        DragCallbackBase.checkFatal(e);
                        this.upstream.cancel();
                        Errors.add(errors, e);
                        downstream.onError(Errors.terminate(errors));
                        return;
                    }
                    boolean empty = item == null;
                    // Completion needs both conditions: upstream done and nothing left in the
                    // queue. With delayErrors, this is where the gathered errors finally surface.
                    if (isDone && empty) {
                        Throwable error = Errors.terminate(errors);
                        if (error != null) {
                            downstream.onError(error);
                            return;
                        }
                        downstream.onComplete();
                        return;
                    }
                    if (!empty) {
                        SourcePublisher source;
                        try {
                            Object mapped = this.mapper.apply(item);
                            ScanLauncher.requireNonNull(mapped, "The mapper returned a null Publisher");
                            source = (SourcePublisher) mapped;
                        } catch (Throwable e) {
                            DragCallbackBase.checkFatal(e);
                            this.upstream.cancel();
                            Errors.add(errors, e);
                            downstream.onError(Errors.terminate(errors));
                            return;
                        }
                        // Unless sourceMode is 1, consumed items are counted and more are
                        // requested in batches of limit. With limit 3, the third item resets
                        // consumed to 0 and requests 3.
                        if (this.sourceMode != 1) {
                            int consumedCount = this.consumed + 1;
                            if (consumedCount == this.limit) {
                                this.consumed = 0;
                                this.upstream.request(consumedCount);
                            } else {
                                this.consumed = consumedCount;
                            }
                        }
                        if (source instanceof Callable) {
                            Callable callable = (Callable) source;
                            Object value;
                            try {
                                value = callable.call();
                            } catch (Throwable e) {
                                DragCallbackBase.checkFatal(e);
                                Errors.add(errors, e);
                                if (!this.delayErrors) {
                                    this.upstream.cancel();
                                    downstream.onError(Errors.terminate(errors));
                                    return;
                                }
                                value = null;
                            }
                            // A null value is skipped, including one replaced after a delayed
                            // error, and the loop goes straight to the next queued item without
                            // waiting.
                            if (value == null) {
                                continue;
                            }
                            // When the inner subscriber already holds unbounded demand, the value
                            // goes straight downstream. Otherwise it is wrapped so that it obeys
                            // downstream requests.
                            if (this.inner.unbounded) {
                                this.downstream.onNext(value);
                                continue;
                            }
                            // Setting active before subscribing stops the loop from starting the
                            // next source until this one clears the flag.
                            this.active = true;
                            this.inner.setSubscription(new SingleValueSubscription(this.inner, value));
                        } else {
                            this.active = true;
                            source.subscribe(this.inner);
                        }
                    }
                }
                if (this.decrementAndGet() == 0) {
                    return;
                }
            }
        }
    }

    @Override
    public final void innerNext(Object item) {
        this.downstream.onNext(item);
    }

    /**
     * Records an inner failure. Without delayErrors it also cancels upstream and marks done, so
     * drain reports the error at once. Clearing active lets drain move on, and an error that
     * cannot be recorded goes to the undeliverable handler.
     */
    @Override
    public final void innerError(Throwable e) {
        if (Errors.add(errors, e)) {
            if (!this.delayErrors) {
                this.upstream.cancel();
                this.done = true;
            }
            this.active = false;
            this.drain();
            return;
        }
        CoroutineRunner.handleUndeliverable(e);
    }

    @Override
    public final void subscribeDownstream() {
        this.downstream.onSubscribe(this);
    }

    /**
     * Downstream demand is held by the inner subscriber, which serves each inner source in turn.
     */
    @Override
    public final void request(long j) {
        this.inner.request(j);
    }

    /**
     * The cancelled flag turns repeat calls into no-ops and also stops a running drain loop.
     */
    @Override
    public final void cancel() {
        if (!cancelled) {
            cancelled = true;
            inner.cancel();
            upstream.cancel();
        }
    }

    /**
     * An upstream failure is stored and marks done. drain then decides, according to delayErrors,
     * when it reaches downstream.
     */
    @Override
    public final void onError(Throwable t) {
        if (Errors.add(errors, t)) {
            this.done = true;
            this.drain();
            return;
        }
        CoroutineRunner.handleUndeliverable(t);
    }
}
