/*
 * Resumption state for the suspending collectDestinations call on store, with an items list kept
 * alongside result and label. invokeSuspend stores the resumed value, sets the top bit of label
 * and re-enters collectDestinations, returning its result as is.
 */
package unnamed;

import java.util.ArrayList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateContinuation extends ContinuationImpl {
    public ArrayList items;
    public Object result;
    public final DestinationStore store;
    public int label;

    public SuspendStateContinuation(final DestinationStore store, final Continuation completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.store.collectDestinations(this);
    }
}
