/*
 * Continuation frame for a suspending call in ev1. On resume it stores the result, sets the sign
 * bit on label and calls host.h again with itself. index and stateHolder carry values across
 * suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation12 extends ContinuationImpl {

    public int index;

    public Object result;

    public int label;

    public final ev1 host;

    public ev1 stateHolder;

    public SuspendContinuation12(ev1 store, Continuation continuation) {
        super(continuation);
        this.host = store;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label = this.label | Integer.MIN_VALUE;
        return host.h(this);
    }
}
