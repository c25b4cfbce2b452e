/*
 * Saves the outcome of a suspended getDocumentById call and resumes that call with this object as
 * its continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetDocumentByIdContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final RoomDocumentStore callee;

    public GetDocumentByIdContinuation(RoomDocumentStore callee, Continuation completion) {
        super(completion);
        this.callee = callee;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, then re-enters getDocumentById, passing null for its first
        // argument.
        this.label |= Integer.MIN_VALUE;
        return this.callee.getDocumentById(null, this);
    }
}
