/*
 * Continuation for RealmHelpers.fetchLocations: it saves the resumed result and calls that
 * function again with itself, so execution resumes at the saved label.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchLocationsContinuation extends ContinuationImpl {
    public LocationQuery L$0;
    public LocationQuery L$1;
    public Object result;
    public int label;
    public final LocationQuery this$0;

    public FetchLocationsContinuation(LocationQuery locationQuery, Continuation continuation) {
        super(continuation);
        this.this$0 = locationQuery;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label, so fetchLocations can tell a resumption apart from
        // a fresh call.
        this.label |= Integer.MIN_VALUE;
        return RealmHelpers.fetchLocations(this.this$0, null, this);
    }
}
