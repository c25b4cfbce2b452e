/*
 * Continuation state for CloudFileSync.sync: the fields keep values across suspension points, and
 * invokeSuspend resumes by calling sync again with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SuspendingContinuation5 extends ContinuationImpl {
    public FlowHolder collector;
    public int index;
    public long timestamp;
    public final CloudFileSync owner;
    public Object result;
    public int stateFlags;

    public SuspendingContinuation5(CloudFileSync cloudFileSync, Continuation continuation3) {
        super(continuation3);
        this.owner = cloudFileSync;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption; in the usual coroutine pattern the
        // callee checks this bit and clears it.
        this.stateFlags |= Integer.MIN_VALUE;
        Object outcome = CloudFileSync.sync(this.owner, this);
        // The suspension marker is passed through unchanged, and any other outcome is wrapped in a
        // CallResult.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new CallResult(outcome);
    }
}
