/*
 * Continuation that stores a resumed result and calls the source's fetch again with itself. It
 * hands back the suspension marker unchanged and wraps any other value in WrappedResult.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation4 extends ContinuationImpl {
    public Object result;
    public int label;
    public final FetchingSource source;

    public SuspendContinuation4(FetchingSource source, Continuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks that the suspend call is resumed through this continuation
        this.label |= 0x80000000;
        // Both other arguments are null on this resumed call.
        Object value = this.source.fetch(null, null, this);
        if (value == SuspendMarker.COROUTINE_SUSPENDED) {
            return value;
        }
        return new WrappedResult(value);
    }
}
