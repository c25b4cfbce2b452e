package unnamed;

import java.util.ArrayList;

public final class SuspendStateContinuation extends BaseContinuation {
    public ArrayList items;
    public Object result;
    public final DestinationStore store;
    public int label;

    public SuspendStateContinuation(final DestinationStore store, final BaseContinuation completion) {
        super(completion);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Marks a resume and returns collectDestinations' result directly, including the suspended
        // marker.
        this.label |= Integer.MIN_VALUE;
        return this.store.collectDestinations(this);
    }
}
