/*
 * Continuation for UploaderActivity.processIntents: resuming stores the outcome in result and
 * calls it again with the same activity and this object, whose label records the resume point.
 */
package unnamed;

import com.rb.rocketbook.ui.UploaderActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploaderContinuation extends ContinuationImpl {
    public final UploaderActivity activity;

    public Object result;

    public int label;

    public UploaderContinuation(UploaderActivity activity, Continuation completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Mark the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return UploaderActivity.processIntents(this.activity, this);
    }
}
