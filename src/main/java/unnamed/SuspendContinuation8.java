/*
 * Resumes EnhancedImageCache.deleteEnhanced. invokeSuspend stores the incoming result, sets
 * label's sign bit and calls deleteEnhanced again with this object. It passes the suspension
 * marker straight through and wraps any other outcome in a ResultBox.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation8 extends ContinuationImpl {
    public SuspendContinuation8(EnhancedImageCache cache, Continuation completion) {
        super(completion);
        this.outer = cache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object deleteEnhanced = EnhancedImageCache.deleteEnhanced(this.outer, null, this);
        if (deleteEnhanced == SuspensionState.COROUTINE_SUSPENDED) {
            return deleteEnhanced;
        }
        return new ResultBox(deleteEnhanced);
    }

    /**
     * mapper, index, count and key are neither read nor written in this class.
     */
    public Object result;
    public int label;
    public EntryMapper mapper;
    public int index;
    public int count;
    public String key;
    public final EnhancedImageCache outer;
}
