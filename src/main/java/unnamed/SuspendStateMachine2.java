/*
 * Continuation for Await.awaitResult. When resumed it stores the result, sets the sign bit of
 * label and re-enters awaitResult with itself; flow and state are public slots that this class
 * never writes.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateMachine2 extends ContinuationImpl {

    public ValueRef flow;
    public StateSnapshot state;
    public Object result;
    public int label;

    public SuspendStateMachine2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return Await.awaitResult(null, this);
    }
}
