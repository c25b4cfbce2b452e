/*
 * Holds the locals of DelegatingSyncStore.applyChanges across suspension: three document id lists,
 * a loop index and count, a source state, a flow holder and two saved values. On resume, label
 * gets its top bit set and applyChanges is re-entered with null arguments, so that method must
 * restore everything from these fields.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GfSuspendContinuation extends ContinuationImpl {
    public final DelegatingSyncStore owner;
    public DocumentIdList firstIdList;
    public DocumentIdList secondIdList;
    public DocumentIdList thirdIdList;
    public int label;
    public int index;
    public int count;
    public SourceState sourceState;
    public FlowHolder flowHolder;
    public Object result;
    public Object firstValue;
    public Object secondValue;

    public GfSuspendContinuation(DelegatingSyncStore delegatingSyncStore, Continuation continuation) {
        super(continuation);
        this.owner = delegatingSyncStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.applyChanges(null, null, null, this);
    }
}
