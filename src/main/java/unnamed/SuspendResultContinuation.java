/*
 * Continuation that resumes SuspendOwner.execute: invokeSuspend stores the result, marks the
 * label, calls execute again with itself, and wraps any outcome that did not suspend in jl7.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SuspendResultContinuation extends ContinuationImpl {
    public Object result;
    public final SuspendOwner this$0;
    public int label;
    public String tag;

    public SuspendResultContinuation(SuspendOwner suspendOwner, Continuation continuation) {
        super(continuation);
        this.this$0 = suspendOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the call as resumed so the owner continues from its saved state
        this.label |= Integer.MIN_VALUE;
        // Example: label 1 becomes 1 | Integer.MIN_VALUE = -2147483647 before this call.
        // COROUTINE_SUSPENDED is passed back as is, so the caller also suspends.
        Object outcome = this.this$0.execute(null, this);
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new jl7(outcome);
    }
}
