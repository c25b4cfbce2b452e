/*
 * Resumes coroutine continuations either through their dispatcher or directly on the current
 * thread's event loop. Any dispatcher call is wrapped so that its failure surfaces as a
 * DispatchException rethrown unchecked.
 */
package unnamed;

import kotlin.Unit;

import kotlinx.coroutines.DispatchException;
import kotlin.coroutines.Continuation;

public abstract class DispatchedTasks {
    public static final Symbol UNDEFINED_MARKER = new Symbol("UNDEFINED", 6);
    public static final Symbol REUSABLE_CLAIMED_MARKER = new Symbol("REUSABLE_CLAIMED", 6);

    /**
     * A plain Continuation is resumed at once. A DispatchedContinuation is dispatched when its
     * dispatcher says so, queued on an event loop already running on this thread, or else resumed
     * inline with its thread context set up around the call.
     */
    public static final void resumeWithDispatch(Continuation continuation, Object value) {
        if (continuation instanceof DispatchedContinuation) {
            DispatchedContinuation dispatched = (DispatchedContinuation) continuation;
            CoroutineDispatcher dispatcher = dispatched.dispatcher;
            Continuation delegate = dispatched.continuation;
            Throwable exception = Result.exceptionOf(value);
            // A failed result is turned into a CompletedExceptionally state before it is stored
            // for later dispatch; a successful value is stored as is.
            Object state = exception == null ? value : new CompletedExceptionally(exception, false);
            if (isDispatchNeededSafely(dispatcher, delegate.getContext())) {
                // Result and resume mode are set before dispatching, so that the dispatched
                // continuation finds them when it runs.
                dispatched.result = state;
                dispatched.resumeMode = 1;
                dispatchSafely(dispatcher, delegate.getContext(), dispatched);
                return;
            }
            EventLoop eventLoop = ThreadLocalEventLoop.currentEventLoop();
            // An unconfined event loop is already running on this thread: queue the task on it.
            if (eventLoop.useCount >= 4294967296L) {
                dispatched.result = state;
                dispatched.resumeMode = 1;
                eventLoop.dispatchUnconfined(dispatched);
            } else {
                // Raises the loop's use count for the inline resume. The normal path and the
                // rethrow path both lower it again before leaving.
                eventLoop.incrementUseCount(true);
                try {
                    Job job = (Job) delegate.getContext().get(ContextKeys.JOB);
                    // A Job that is no longer active gets its cancellation exception as a failure
                    // in place of the value.
                    if (job != null && !job.isActive()) {
                        dispatched.resumeWith(SharedUtils.failureOf(job.getCancellationException()));
                    } else {
                        Object countOrElement = dispatched.countOrElement;
                        CoroutineContext context = delegate.getContext();
                        Object oldValue = ThreadContextUtils.update(context, countOrElement);
                        ThreadContextContinuation threadContextContinuation = oldValue != ThreadContextUtils.UNDEFINED_VALUE ? Futures.enterThreadContext(delegate, context, oldValue) : null;
                        try {
                            delegate.resumeWith(value);
                            Unit unit = Unit.INSTANCE;
                        } finally {
                            // Thread context is restored here unless a thread-context continuation
                            // exists and has not cleared its thread local.
                            if (threadContextContinuation == null || threadContextContinuation.wasThreadLocalCleared()) {
                                ThreadContextUtils.restore(context, oldValue);
                            }
                        }
                    }
                    // Runs any unconfined tasks queued during the resume before the loop is
                    // released.
                    while (eventLoop.processUnconfinedEvent()) {
                    }
                } catch (Throwable th) {
                    try {
                        // A failure from the resume or from the queued tasks is handed to the
                        // continuation. If that also throws, the use count is lowered before the
                        // error propagates.
                        dispatched.resumeWithException(th);
                    } catch (Throwable th2) {
                        eventLoop.decrementUseCount(true);
                        throw th2;
                    }
                }
                eventLoop.decrementUseCount(true);
            }
            return;
        }
        continuation.resumeWith(value);
    }

    public static final void dispatchSafely(CoroutineDispatcher coroutineDispatcher, CoroutineContext coroutineContext, Runnable runnable) {
        try {
            try {
                coroutineDispatcher.dispatch(coroutineContext, runnable);
                return;
            } catch (Throwable th) {
                // Any failure of dispatch is wrapped with the dispatcher and context that caused
                // it.
                throw new DispatchException(th, coroutineDispatcher, coroutineContext);
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw statement is never reached.
            throw sneakyThrow(thrown);
        }
    }

    public static final boolean isDispatchNeededSafely(CoroutineDispatcher coroutineDispatcher, CoroutineContext coroutineContext) {
        try {
            try {
                return coroutineDispatcher.isDispatchNeeded(coroutineContext);
            } catch (Throwable th) {
                throw new DispatchException(th, coroutineDispatcher, coroutineContext);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
