package unnamed;

public final class InvokeSuspendContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final EnhancedImageCache cache;

    public InvokeSuspendContinuation(EnhancedImageCache enhancedImageCache, ContinuationBase continuation) {
        super(continuation);
        this.cache = enhancedImageCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this call as a resumption, so deleteEnhancedFiles continues
        // from its saved label instead of starting over.
        this.label |= Integer.MIN_VALUE;
        Object value = this.cache.deleteEnhancedFiles(null, this);
        return value == CoroutineState.COROUTINE_SUSPENDED ? value : new ResultValue(value);
    }
}
