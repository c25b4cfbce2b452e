/*
 * Continuation for a suspending call on EnhancedImageCache. On resume it stores the result, sets
 * the sign bit of label and calls owner.invoke again with itself. It passes COROUTINE_SUSPENDED
 * straight through and wraps any other value in BoxedResult.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation6 extends ContinuationImpl {

    public Object result;

    public int label;

    public final EnhancedImageCache owner;

    public SuspendContinuation6(EnhancedImageCache owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {

        this.result = result;

        // The sign bit marks the call as a resumption rather than a fresh start.
        label |= Integer.MIN_VALUE;
        Object finalValue = owner.invoke(null, this);

        if (finalValue == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return finalValue;
        }
        return new BoxedResult(finalValue);
    }
}
