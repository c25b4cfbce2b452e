package unnamed;

public final class ApiExecuteContinuation extends SuspendContinuationBase {
    public Object result;
    public int label;
    public final ApiHelper apiHelper;

    public ApiExecuteContinuation(ApiHelper apiHelper, SuspendContinuationBase continuation) {
        super(continuation);
        this.apiHelper = apiHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call, so execute continues from label instead of starting
        // over.
        this.label |= Integer.MIN_VALUE;
        return this.apiHelper.execute(null, this);
    }
}
