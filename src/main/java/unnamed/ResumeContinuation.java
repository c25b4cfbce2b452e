/*
 * Continuation used when signUp suspends: on resume it stores the result and re-enters signUp with
 * itself, returning a suspension marker as is and wrapping any other outcome in jl7.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;

    public int label;

    public final UserAccount this$0;

    public ResumeContinuation(UserAccount accountAuth, Continuation continuation) {
        super(continuation);
        this.this$0 = accountAuth;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks this call as a resume rather than a fresh start.
        this.label |= Integer.MIN_VALUE;
        obj = this.this$0.signUp(null, null, this);
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return new jl7(obj);
    }
}
