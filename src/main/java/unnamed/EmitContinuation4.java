/*
 * Resumes a suspended TransformingCollector.emit call: it stores the value it was resumed with,
 * sets the sign bit of stateBits, then calls emit again with a null value and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation4 extends ContinuationImpl {
    public Object result;
    public int stateBits;
    public final TransformingCollector emitter;

    public EmitContinuation4(TransformingCollector emitter, Continuation continuation) {
        super(continuation);
        this.emitter = emitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
