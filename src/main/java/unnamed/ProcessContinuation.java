/*
 * Continuation for CoroutineDispatcher2.process. L$0 and L$1 hold values kept across a suspension,
 * result holds the resumed value and label holds the resume point. invokeSuspend stores the
 * result, flags the label and calls process again with a null first argument and itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public Object L$0;
    public ProcessState L$1;
    public Object result;
    public int label;
    public final CoroutineDispatcher2 this$0;

    public ProcessContinuation(CoroutineDispatcher2 coroutineDispatcher, Continuation completion) {
        super(completion);
        this.this$0 = coroutineDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells process that this continuation is being resumed, so it reuses this
        // object.
        this.label |= Integer.MIN_VALUE;
        CoroutineDispatcher2 coroutineDispatcher = this.this$0;
        return coroutineDispatcher.process(null, this);
    }
}
