/*
 * Holds the suspended state of DocumentStore2.D: the incoming result, the label and a results
 * list. invokeSuspend stores the result, sets the label's top bit and re-enters D with this same
 * continuation.
 */
package unnamed;

import java.util.ArrayList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation5 extends ContinuationImpl {
    public Object result;
    public int label;
    public ArrayList results;
    public final DocumentStore2 coroutine;

    public SuspendContinuation5(DocumentStore2 coroutine, Continuation completion) {
        super(completion);
        this.coroutine = coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 2147483648L cast to int is Integer.MIN_VALUE, so the OR sets bit 31 and leaves the lower
        // label bits as they were.
        this.label |= (int) 2147483648L;
        return this.coroutine.D(this);
    }
}
