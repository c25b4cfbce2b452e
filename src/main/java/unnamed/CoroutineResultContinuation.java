/*
 * Resumption state for the suspending processAttachments call on sender. invokeSuspend records the
 * resumed value, sets the top bit of label to mark the call as resuming, and re-enters
 * processAttachments with this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CoroutineResultContinuation extends ContinuationImpl {
    public Object result;
    public final SendGridEmailSender sender;
    public int label;

    public CoroutineResultContinuation(final SendGridEmailSender sender, final Continuation completion) {
        super(completion);
        this.sender = sender;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        final Object outcome = this.sender.processAttachments(null, this);
        // A suspension marker is passed back unchanged; any other outcome is wrapped in a
        // ResultBox.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new ResultBox(outcome);
    }
}
