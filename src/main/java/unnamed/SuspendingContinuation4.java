/*
 * Continuation frame for the owner's suspending execute call: each resume stores the result and
 * calls execute again with this same frame, whose public fields carry that call's state between
 * suspensions.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation4 extends ContinuationImpl {
    public ContinuationOwner delegate;
    public Object result;
    public int label;
    public final ContinuationOwner owner;

    public SuspendingContinuation4(ContinuationOwner continuationOwner, Continuation continuation3) {
        super(continuation3);
        this.owner = continuationOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed so the suspending method reuses it.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
