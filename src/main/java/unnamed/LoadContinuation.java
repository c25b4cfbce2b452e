package unnamed;

public final class LoadContinuation extends zj1 {
    public final SyncRunner owner;
    public Object result;
    public int label;

    public LoadContinuation(SyncRunner syncRunner, zj1 continuation) {
        super(continuation);
        this.owner = syncRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the continuation as resumed before it returns to runSync.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runSync(this);
    }
}
