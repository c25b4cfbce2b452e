/*
 * Holds the suspended state of the owner's execute call and re-enters it when resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation3 extends ContinuationImpl {
    public Object result;
    public int label;
    public final FirestoreDocumentRepository owner;

    public ResumeContinuation3(FirestoreDocumentRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit of label before re-entering execute with this continuation.
        label |= Integer.MIN_VALUE;
        return owner.execute(this);
    }
}
