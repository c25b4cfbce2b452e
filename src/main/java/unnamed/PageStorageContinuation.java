/*
 * Suspension frame for DestinationStore.refreshLoosePage that keeps the page and the resume label;
 * invokeSuspend stores the resumed value, sets the label's sign bit and re-enters refreshLoosePage
 * with null and this frame.
 */
package unnamed;

import com.rb.rocketbook.store.model.Page;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageStorageContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Page page;
    public final DestinationStore store;

    public PageStorageContinuation(DestinationStore destinationStore, Continuation continuation) {
        super(continuation);
        this.store = destinationStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.store.refreshLoosePage(null, this);
    }
}
