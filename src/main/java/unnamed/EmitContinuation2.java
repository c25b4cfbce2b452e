/*
 * Holds the suspended state of FilteredCollector.emit, saving the collector and intermediate
 * values so the call can resume later.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation2 extends ContinuationImpl {
    public FilteredCollector L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final FilteredCollector collector;

    public EmitContinuation2(FilteredCollector filteredCollector, Continuation completion) {
        super(completion);
        this.collector = filteredCollector;
    }

    @Override
    // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before re-entering emit, which lets emit tell a resumption
        // from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
