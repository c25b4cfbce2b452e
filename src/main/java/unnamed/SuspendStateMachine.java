package unnamed;

import java.util.List;

/**
 * Continuation for DestinationStore.reconcileLooseDocuments. The list fields keep its state
 * between resumes.
 */
public final class SuspendStateMachine extends Continuation3 {
    public List pending;

    public Object result;

    public final DestinationStore owner;

    public List items;

    public int label;

    public SuspendStateMachine(final DestinationStore owner, final Continuation3 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resumed value is stored before re-entering reconcileLooseDocuments.
        this.result = result;
        // Marks the call as resumed from this continuation
        label |= Integer.MIN_VALUE;
        return owner.reconcileLooseDocuments(this);
    }
}
