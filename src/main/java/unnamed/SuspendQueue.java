/*
 * Lets coroutines suspend until a shared result arrives. await parks the caller's continuation in
 * a list and, when it is the first waiter, calls onQueued, so the callback runs once per batch of
 * waiters. onResult then resumes every parked continuation with the same result and empties the
 * list. Both sides lock on waiters, so continuations added after the clear belong to the next
 * batch.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SuspendQueue implements ResultListener {
    public final Function1 onQueued;
    public final LinkedList waiters;

    public SuspendQueue(final Function1 onQueued) {
        this.onQueued = onQueued;
        this.waiters = new LinkedList();
    }

    @Override
    public final void onResult(final Result result) {
        // Resuming happens while the lock is held, so an await arriving now blocks until the list
        // is cleared and then starts a new batch.
        final LinkedList waiters = this.waiters;
        synchronized (waiters) {
            final Iterator iterator = waiters.iterator();
            while (iterator.hasNext()) {
                ((Continuation)iterator.next()).resumeWith(result);
            }
            waiters.clear();
            final Unit instance = Unit.INSTANCE;
        }
    }

    public final Object await(final SuspendLambda suspendLambda2) {
        final hy0 cancellableContinuationImpl = new hy0(1, z40.A(suspendLambda2));
        cancellableContinuationImpl.s();
        final LinkedList list = this.waiters;
        int size;
        synchronized (list) {
            list.add(cancellableContinuationImpl);
            size = list.size();
        }
        // Only the first waiter triggers the callback
        if (size == 1) {
            this.onQueued.invoke((Object)this);
        }
        return cancellableContinuationImpl.r();
    }
}
