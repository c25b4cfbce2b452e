/*
 * Continuation for repository.loadDocuments that, on resume, stores the result and calls
 * loadDocuments again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendRestartContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final FirestoreDocumentRepository repository;

    public SuspendRestartContinuation(FirestoreDocumentRepository repository, Continuation continuation3) {
        super(continuation3);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // OR-ing Integer.MIN_VALUE sets only the sign bit, so the step number held in the low bits
        // of label stays intact.
        label |= Integer.MIN_VALUE;
        return repository.loadDocuments(this);
    }
}
