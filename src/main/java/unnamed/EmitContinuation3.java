/*
 * Coroutine continuation for TransformingCollector.emit. When resumed, it stores the result, sets
 * the sign bit of label, and calls emit again with itself, so the state machine picks up where it
 * suspended.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation3 extends ContinuationImpl {
    public Object result;

    public int label;

    public final TransformingCollector owner;

    public EmitContinuation3(TransformingCollector collector, Continuation continuation2) {
        super(continuation2);
        this.owner = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
