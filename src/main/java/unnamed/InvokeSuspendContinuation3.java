/*
 * Continuation for BigNumber.awaitAllResults: on resumption it saves the result, sets the sign bit
 * of label, and calls that function again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class InvokeSuspendContinuation3 extends ContinuationImpl {
    public int label;
    public Object result;

    public InvokeSuspendContinuation3(Continuation continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return BigNumber.awaitAllResults(null, this);
    }
}
