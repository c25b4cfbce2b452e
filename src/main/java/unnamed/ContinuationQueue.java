/*
 * Lets several suspended callers share one run of some work. acquire parks each caller's
 * continuation in the queue, and only the first waiter invokes the dispatch lambda with this
 * queue. A later call to a resumes every queued continuation with the same result and empties the
 * queue, so the next acquire starts the work again.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ContinuationQueue implements kw8
{
    public final LinkedList waiters;
    
    public ContinuationQueue() {
        this.waiters = new LinkedList();
    }
    
    @Override
    public final void a(final jl7 result) {
        final LinkedList waiters = this.waiters;
        synchronized (waiters) {
            final Iterator iterator = waiters.iterator();
            while (iterator.hasNext()) {
                ((Continuation)iterator.next()).resumeWith(result);
            }
            // Clearing inside the lock means a waiter added after this point triggers a new
            // dispatch instead of being lost.
            waiters.clear();
            final Unit instance = Unit.INSTANCE;
        }
    }
    
    public final Object acquire(final DispatchLambda2 dispatchLambda2, final SuspendLambda suspendLambda2) {
        final hy0 continuation = new hy0(1, z40.A(suspendLambda2));
        continuation.s();
        final LinkedList waiters = this.waiters;
        final int size;
        synchronized (waiters) {
            waiters.add(continuation);
            size = waiters.size();
        }
        // Only the first waiter starts the work
        if (size == 1) {
            dispatchLambda2.invoke((Object)this);
        }
        return continuation.r();
    }
}
