/*
 * Continuation for ApiHelper.checkToken. It keeps the helper, and when resumed it stores the
 * result, sets the sign bit of label and calls checkToken again with itself, passing null for the
 * other two arguments.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendInvokeContinuation3 extends ContinuationImpl {

    public Object result;
    public int label;
    public final ApiHelper delegate;

    public SuspendInvokeContinuation3(ApiHelper firebaseInstallationServiceClient, Continuation continuation) {
        super(continuation);
        this.delegate = firebaseInstallationServiceClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.checkToken(null, null, this);
    }
}
