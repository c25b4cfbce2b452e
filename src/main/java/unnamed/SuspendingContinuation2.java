/*
 * Resumes a suspended OcrManager.requestTranscription call: it records the result, sets the top
 * bit of label and calls requestTranscription again with a null first argument and this
 * continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SuspendingContinuation2 extends ContinuationImpl {
    public int label;
    public Object result;
    public final OcrManager manager;

    public SuspendingContinuation2(OcrManager ocrManager, Continuation continuation) {
        super(continuation);
        this.manager = ocrManager;
    }

    @Override // unnamed.Continuation4
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objA = this.manager.requestTranscription(null, this);
        // Any result except the suspended marker is wrapped in a jl7.
        return objA == CoroutineSingletons.COROUTINE_SUSPENDED ? objA : new jl7(objA);
    }
}
