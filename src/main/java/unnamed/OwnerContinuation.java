/*
 * Holds the suspension state for the owner's loadDocument. Resuming records the result, flags the
 * label and calls loadDocument again, passing this object and a null first argument.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public final FirestoreDocumentRepository owner;
    public int label;
    public Object result;

    public Object savedValue;

    public OwnerContinuation(FirestoreDocumentRepository firestoreDocumentRepository, Continuation continuation2) {
        super(continuation2);
        this.owner = firestoreDocumentRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags the label as a resumption; for example, a label of 2 becomes
        // 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadDocument(null, this);
    }
}
