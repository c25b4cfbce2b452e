/*
 * Suspension frame for DestinationStore.applyToPages that keeps the list, the store and the label;
 * invokeSuspend saves the resumed value, sets the label's sign bit to mark a resume and calls
 * applyToPages again with the owning store, null and this frame.
 */
package unnamed;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StorageSuspendContinuation extends ContinuationImpl {
    public List items;
    public DestinationStore storage;
    public int label;
    public Object result;
    public final DestinationStore owner;

    public StorageSuspendContinuation(DestinationStore destinationStore, Continuation continuation) {
        super(continuation);
        this.owner = destinationStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return DestinationStore.applyToPages(this.owner, null, this);
    }
}
