/*
 * Suspension state for DocumentUpdates.updateDocument: it keeps the provider from the first call
 * plus slots for values that must survive between suspension points, and on resume it hands itself
 * back to that function.
 */
package unnamed;

import com.rb.rocketbook.store.model.Document;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState2 extends ContinuationImpl {

    public Object result;
    public int labelBits;

    public final DataProvider provider;

    /**
     * Slots that updateDocument fills and reads again after each resume.
     */
    public DataProvider store;
    public Request request;
    public Document document;
    public Document targetDocument;

    public ContinuationState2(DataProvider dataProvider, Continuation continuation) {
        super(continuation);
        this.provider = dataProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return DocumentUpdates.updateDocument(this.provider, null, null, this);
    }
}
