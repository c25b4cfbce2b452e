/*
 * Coroutine continuation for FirestoreDocumentRepository.fetch: on resume it stores the result and
 * calls fetch again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation4 extends ContinuationImpl {
    public Object result;
    public int label;
    public final FirestoreDocumentRepository owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumption, so fetch continues from its
        // saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(this);
    }

    public ResumeContinuation4(FirestoreDocumentRepository firestoreDocumentRepository, Continuation continuation) {
        super(continuation);
        this.owner = firestoreDocumentRepository;
    }
}
