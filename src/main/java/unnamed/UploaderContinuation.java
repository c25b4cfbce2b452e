package unnamed;

import com.rb.rocketbook.ui.UploaderActivity;

/**
 * Keeps the progress of a resumable UploaderActivity.processIntents call between resumptions in
 * label and result.
 */
public final class UploaderContinuation extends ContinuationBase {
    public final UploaderActivity activity;

    public Object result;

    public int label;

    public UploaderContinuation(UploaderActivity activity, ContinuationBase completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        // The next step of the call reads this stored outcome.
        this.result = outcome;
        // Mark the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return UploaderActivity.processIntents(this.activity, this);
    }
}
