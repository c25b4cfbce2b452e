/*
 * Continuation for RoomDocumentStore.getRootFolders. On resumption it saves the result, sets the
 * sign bit of label, and re-enters getRootFolders with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public RoomDocumentStore pendingStore;
    public Object result;
    public int label;
    public final RoomDocumentStore store;

    public ResultContinuation(RoomDocumentStore store, Continuation completion) {
       super(completion);
       this.store = store;
     }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.store.getRootFolders(this);
     }
}
