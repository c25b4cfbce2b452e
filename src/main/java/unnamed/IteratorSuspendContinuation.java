package unnamed;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the state of RoomDocumentStore.removeDocuments across suspension. The iterator keeps the
 * place in the document list.
 */
public final class IteratorSuspendContinuation extends ContinuationImpl {
    public Object result;
    public Iterator iterator;
    public int label;
    public final RoomDocumentStore owner;

    public IteratorSuspendContinuation(RoomDocumentStore rocketDocumentStore, Continuation continuation) {
        super(continuation);
        this.owner = rocketDocumentStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so removeDocuments continues with this state and iterator.
        this.label |= Integer.MIN_VALUE;
        return this.owner.removeDocuments(null, this);
    }
}
