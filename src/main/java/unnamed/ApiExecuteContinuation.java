/*
 * Kotlin coroutine state for ApiHelper.execute: each resume stores the delivered value in result,
 * flags label and re-enters execute with this same object so it can continue where it suspended.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApiExecuteContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ApiHelper apiHelper;

    public ApiExecuteContinuation(ApiHelper apiHelper, Continuation continuation) {
        super(continuation);
        this.apiHelper = apiHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumption; execute can clear it and still read the
        // step held in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.apiHelper.execute(null, this);
    }
}
