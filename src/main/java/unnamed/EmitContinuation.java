/*
 * Suspension state for TransformingCollector.emit: it keeps the resumed result and a label, and on
 * resumption calls emit again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final TransformingCollector flow;

    public EmitContinuation(TransformingCollector collector, Continuation continuation) {
        super(continuation);
        this.flow = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label while keeping its lower bits, then re-enters emit with a null
        // value.
        label |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}
