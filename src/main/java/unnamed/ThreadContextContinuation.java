/*
 * Resumes a continuation with coroutine thread context installed and puts the earlier thread state
 * back afterwards. saveThreadContext stores a per-thread Pair of context and state, and
 * restoreThreadContext reinstates that pair. The threadLocalIsSet flag lets restoreThreadContext
 * skip reading the ThreadLocal when nothing was ever saved.
 */
package unnamed;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.coroutines.Continuation;

public final class ThreadContextContinuation extends DispatchedTask {
    // Holds the context and the thread state to put back once the continuation has run
    public final ThreadLocal threadLocal = new ThreadLocal();
    private volatile boolean threadLocalIsSet;

    public ThreadContextContinuation(Continuation continuation, CoroutineContext context) {
      // A context with no JobKey entry gets JobKey.key added before it is passed to the
      // superclass.
      super(continuation, context.get(JobKey.key) == null ? context.plus(JobKey.key) : context);
      boolean dispatched = continuation.getContext().get(ContinuationInterceptorKey.key) instanceof CoroutineDispatcher;
      // Without a dispatcher the current thread state is captured right away
      if (!dispatched) {
        Object result = ThreadContextUtils.updateThreadContext(context, null);
        ThreadContextUtils.restoreThreadContext(context, result);
        saveThreadContext(context, result);
      }
    }

    @Override
    public final void cleanup() {
      restoreThreadContext();
    }

    /**
     * Returns false when a pair was saved and restoreThreadContext has already removed it, which
     * tells afterResume to skip its own restore. This thread's entry is cleared in every case.
     */
    public final boolean wasThreadLocalCleared() {
      boolean reset;
      if (this.threadLocalIsSet && this.threadLocal.get() == null) {
        reset = true;
      } else {
        reset = false;
      }
      this.threadLocal.remove();
      return !reset;
    }

    public final void restoreThreadContext() {
      if (threadLocalIsSet) {
        Pair pair = (Pair)threadLocal.get();
        if (pair != null) {
          CoroutineContext ctx = (CoroutineContext)pair.first;
          Object state = pair.second;
          ThreadContextUtils.restoreThreadContext(ctx, state);
        }
        threadLocal.remove();
      }
    }

    public final void saveThreadContext(CoroutineContext context, Object state) {
      this.threadLocalIsSet = true;
      this.threadLocal.set(new Pair(context, state));
    }

    @Override
    public final void afterResume(Object result) {
      // Any pair saved for this thread earlier is reinstated before the resume.
      restoreThreadContext();
      Object unwrapped = ProtocolUtil.unwrap(result);
      Continuation continuation = this.continuation;
      CoroutineContext context = continuation.getContext();
      ThreadContextContinuation threadState = null;
      Object oldState = ThreadContextUtils.updateThreadContext(context, null);
      // For any state other than undefined, Futures.startThreadContext may return a continuation
      // whose saved pair later decides whether this method restores oldState itself.
      if (oldState != ThreadContextUtils.undefined) {
        threadState = Futures.startThreadContext(continuation, context, oldState);
      }
      try {
        continuation.resumeWith(unwrapped);
        Unit unit = Unit.INSTANCE;
      } catch (Throwable error) {
        // The failure path runs the same restore check before rethrowing, so thread state is put
        // back whether resumeWith returns or throws.
        if (threadState == null || threadState.wasThreadLocalCleared()) {
          ThreadContextUtils.restoreThreadContext(context, oldState);
        }
        throw error;
      }
      if (threadState == null || threadState.wasThreadLocalCleared()) {
        ThreadContextUtils.restoreThreadContext(context, oldState);
      }
    }
  }
