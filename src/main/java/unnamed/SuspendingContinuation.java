/*
 * Continuation for DocumentStoreKt.mergeDocumentUpdates: resuming stores the outcome in result and
 * calls the function again with the same scope and this object, whose label tells it how far it
 * had got.
 */
package unnamed;

import java.util.HashMap;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public SuspendingContinuation(DataProvider scope, Continuation completion) {
        super(completion);
        this.scope = scope;
    }

    public final DataProvider scope;

    public Object result;

    public int label;

    public HashMap cache;

    @Override
    public final Object invokeSuspend(Object outcome) {
        result = outcome;
        // Mark the continuation as resumed before re-entering the suspend function.
        label = (label | Integer.MIN_VALUE);
        return DocumentStoreKt.mergeDocumentUpdates(scope, null, this);
    }
}
