/*
 * Holds the paused state of the session's loadDescriptors coroutine, keeping a results list and
 * the step label between suspensions. invokeSuspend records the value it is resumed with and calls
 * loadDescriptors again with itself as the continuation.
 */
package unnamed;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DescriptorsContinuation extends ContinuationImpl {
    public List results;
    public Object result;
    public int label;
    public final DataStoreSession session;

    public DescriptorsContinuation(DataStoreSession session, Continuation completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.session.loadDescriptors(null, this);
    }
}
