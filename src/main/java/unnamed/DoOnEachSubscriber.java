/*
 * Forwards each signal from upstream to a downstream subscriber and runs side-effect callbacks
 * around it: a consumer on each item, a consumer on error, an action before completion and an
 * action after either terminal signal. The inherited done flag lets only the first terminal signal
 * take effect; later items are dropped and later errors are only reported through CoroutineRunner.
 * When sourceMode is not 0, items are pulled through poll, which applies the same callbacks to
 * each value it hands out.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

public final class DoOnEachSubscriber extends FuseableSubscriberBase {

    public final Consumer2 onNextConsumer;

    public final Consumer2 onErrorConsumer;

    public final RunnableAction onCompleteAction;

    public final RunnableAction onAfterTerminateAction;

    public DoOnEachSubscriber(DownstreamSubscriber actual, NextConsumer onNextConsumer, ErrorConsumer onErrorConsumer, TerminalAction onCompleteAction, TerminalAction onAfterTerminateAction) {
        super(actual);
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onAfterTerminateAction = onAfterTerminateAction;
    }

    @Override
    public final void onComplete() {
        if (done) {
            return;
        }
        try {
            // If the completion action throws, upstream is cancelled and the failure goes through
            // onError instead; done is still false at this point, so onError does run.
            onCompleteAction.run();
        } catch (Throwable ex) {
            DragCallbackBase.throwIfFatal(ex);
            upstream.cancel();
            onError(ex);
            return;
        }
        done = true;
        downstream.onComplete();

        try {
            // The downstream has already completed, so a failure here cannot be sent to it and
            // goes to CoroutineRunner.reportError instead.
            onAfterTerminateAction.run();
        } catch (Throwable ex) {
            DragCallbackBase.throwIfFatal(ex);
            CoroutineRunner.reportError(ex);
        }
    }

    @Override
    public final void onError(Throwable t) {
        if (done) {
            // A second terminal signal is not forwarded; it is only reported.
            CoroutineRunner.reportError(t);
            return;
        }
        done = true;
        try {
            onErrorConsumer.accept(t);
        } catch (Throwable ex) {
            DragCallbackBase.throwIfFatal(ex);
            // A failing error consumer does not hide the original error: both go downstream as a
            // CompositeException, with t first.
            t = new CompositeException(t, ex);
        }
        downstream.onError(t);

        try {
            onAfterTerminateAction.run();
        } catch (Throwable ex) {
            DragCallbackBase.throwIfFatal(ex);
            CoroutineRunner.reportError(ex);
        }
    }

    @Override
    public final void onNext(Object t){
        if (done) {
            return;
        }

        // When sourceMode is not 0 the item consumer is not run here; null is forwarded, and the
        // consumer runs on each value in poll instead.
        if (this.sourceMode != 0) {
            downstream.onNext(null);
        } else {
            try {
                onNextConsumer.accept(t);
            } catch (Throwable ex) {
                DragCallbackBase.throwIfFatal(ex);
                upstream.cancel();
                onError(ex);
                return;
            }

            downstream.onNext(t);
        }
    }

    @Override
    public final Object poll()
    {
        try {
            Consumer2 errConsumer = onErrorConsumer;
            Object v;
            try {
                v = queue.poll();
            } catch (Throwable ex) {
                DragCallbackBase.throwIfFatal(ex);
                try {
                    // A queue failure is passed to the error consumer and then rethrown; if the
                    // consumer also fails, both are thrown together as a CompositeException.
                    errConsumer.accept(ex);
                } catch (Throwable exc) {
                    throw new CompositeException(ex, exc);
                }
                ErrorMarker marker = ErrorHelper.MARKER;
                if (ex instanceof Exception) {
                    throw (Exception) ex;
                }
                throw ex;
            }
            RunnableAction afterTerminateAction = onAfterTerminateAction;
            // Each non-null value goes through the item consumer, and the after-terminate action
            // runs after it whether the consumer succeeds or fails.
            if (v != null) {
                try {
                    onNextConsumer.accept(v);
                } catch (Throwable ex) {
                    try {
                        DragCallbackBase.throwIfFatal(ex);
                        try {
                            errConsumer.accept(ex);
                        } catch (Throwable exc) {
                            throw new CompositeException(ex, exc);
                        }
                        ErrorMarker marker = ErrorHelper.MARKER;
                        if (ex instanceof Exception) {
                            throw (Exception) ex;
                        }
                        throw ex;
                    } finally {
                        afterTerminateAction.run();
                    }
                }
                afterTerminateAction.run();
            } else if (sourceMode == 1) {
                onCompleteAction.run();
                afterTerminateAction.run();
            }
            return v;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
