/*
 * Resumption state for LibraryStore.withSession: it stores the result and re-enters withSession
 * with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for {@link LibraryStore#withSession}.
 */
public final class RetryingContinuation extends ContinuationImpl {

    public final LibraryStore owner;
    public Object result;
    public int label;

    public RetryingContinuation(LibraryStore libraryStore, Continuation continuation2) {
        super(continuation2);
        this.owner = libraryStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label so withSession sees it is resuming, not starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.withSession(null, this);
    }
}
