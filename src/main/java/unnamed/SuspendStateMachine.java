/*
 * Continuation for DestinationStore.reconcileLooseDocuments that saves the resumed result and
 * re-enters that method with itself; the list fields hold values kept across suspensions.
 */
package unnamed;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateMachine extends ContinuationImpl {
    public List pending;

    public Object result;

    public final DestinationStore owner;

    public List items;

    public int label;

    public SuspendStateMachine(final DestinationStore owner, final Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the call as resumed from this continuation
        label |= Integer.MIN_VALUE;
        return owner.reconcileLooseDocuments(this);
    }
}
