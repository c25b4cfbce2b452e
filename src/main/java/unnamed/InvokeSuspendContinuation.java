/*
 * Continuation for EnhancedImageCache.deleteEnhancedFiles: invokeSuspend stores the resumed value,
 * sets the sign bit of label, and calls deleteEnhancedFiles again with itself, returning the
 * suspension marker unchanged and wrapping any other value in ResultValue.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class InvokeSuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final EnhancedImageCache cache;

    public InvokeSuspendContinuation(EnhancedImageCache enhancedImageCache, Continuation continuation) {
        super(continuation);
        this.cache = enhancedImageCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object value = this.cache.deleteEnhancedFiles(null, this);
        return value == CoroutineSingletons.COROUTINE_SUSPENDED ? value : new ResultValue(value);
    }
}
