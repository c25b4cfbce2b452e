/*
 * Continuation frame for DocumentStore.moveLooseLocations that keeps the document and page lists
 * and the resume label across suspension points.
 */
package unnamed;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MoveLooseLocationsContinuation extends ContinuationImpl {
    public List documents;
    public List pages;
    public Object result;
    public final DocumentStore store;
    public int label;

    public MoveLooseLocationsContinuation(final DocumentStore store, final Continuation continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        // Store the resumed value and flag the label before re-entering the suspend function
        this.result = result;
        // Setting the sign bit marks this frame as a resumption, so moveLooseLocations reuses it
        // instead of allocating a new one.
        this.label |= Integer.MIN_VALUE;
        return this.store.moveLooseLocations(this);
    }
}
