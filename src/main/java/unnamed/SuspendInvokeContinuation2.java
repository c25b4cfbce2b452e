/*
 * Continuation frame for CloudFileSync.runSync. invokeSuspend saves the resumed value, sets the
 * sign bit of label, and reruns runSync with this frame. A COROUTINE_SUSPENDED result is returned
 * unchanged, and any other outcome is wrapped in a jl7.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SuspendInvokeContinuation2 extends ContinuationImpl {
    public Object result;
    public final CloudFileSync fileSync;
    public int label;

    public SuspendInvokeContinuation2(CloudFileSync fileSync, Continuation continuation) {
        super(continuation);
        this.fileSync = fileSync;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.fileSync.runSync(this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new jl7(outcome);
    }
}
