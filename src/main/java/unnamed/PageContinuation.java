/*
 * Continuation for the suspending restorePageFromPrefs call. On resumption it stores the incoming
 * result, sets the sign bit of label, and calls restorePageFromPrefs again with a null page and
 * itself as the continuation.
 */
package unnamed;

import com.rb.rocketbook.store.model.Page;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageContinuation extends ContinuationImpl {
    public Page page;
    public Object result;
    public int label;
    public final DestinationStore destinationStore;

    public PageContinuation(DestinationStore destinationStore, Continuation completion) { super(completion); this.destinationStore = destinationStore; }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.destinationStore.restorePageFromPrefs((Page)null, (Continuation)this);
    }
}
