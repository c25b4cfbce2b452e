package unnamed;

public final class SuspendContinuation12 extends Continuation3 {

    public int index;

    public Object result;

    public int label;

    public final ev1 host;

    public ev1 stateHolder;

    public SuspendContinuation12(ev1 store, Continuation3 continuation) {
        super(continuation);
        this.host = store;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption, so host.h continues from label.
        this.label = this.label | Integer.MIN_VALUE;
        return host.h(this);
    }
}
