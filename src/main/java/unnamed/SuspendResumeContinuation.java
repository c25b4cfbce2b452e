package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds state for owner.writePages between suspension and resumption.
 */
public final class SuspendResumeContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final FirestoreDocumentRepository owner;

    public SuspendResumeContinuation(FirestoreDocumentRepository firestoreDocumentRepository, Continuation continuation) {
        super(continuation);
        this.owner = firestoreDocumentRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Setting the sign bit tells writePages this is a resume of the saved call, not a fresh
        // call.
        state |= Integer.MIN_VALUE;
        return owner.writePages(null, this);
    }
}
