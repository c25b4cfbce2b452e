/*
 * Holds resumption state for a suspended request call. invokeSuspend stores the resumed value,
 * sets the sign bit of label and calls request again. A suspension marker is returned unchanged,
 * and any other result is wrapped in an Outcome.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation3 extends ContinuationImpl {
    public int label;
    public Object result;
    public final HttpClientHelper owner;

    public SuspendingContinuation3(HttpClientHelper owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        Object value = this.owner.request(null, null, this);
        if (value == SuspendState.COROUTINE_SUSPENDED) {
            return value;
        }
        return new Outcome(value);
    }
}
