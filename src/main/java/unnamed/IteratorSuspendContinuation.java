package unnamed;

import java.util.Iterator;

/**
 * Holds the state of RocketDocumentStore.removeDocuments across suspension. The iterator keeps the
 * place in the document list.
 */
public final class IteratorSuspendContinuation extends Continuation3 {
    public Object result;
    public Iterator iterator;
    public int label;
    public final RocketDocumentStore owner;

    public IteratorSuspendContinuation(RocketDocumentStore rocketDocumentStore, Continuation3 continuation) {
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
