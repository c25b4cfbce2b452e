/*
 * Resumption state for a suspended FirebaseSessionAuthenticator.authenticate call: resuming stores
 * the result, marks label and re-enters authenticate with this same object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class StepContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    public FlowHolder state;
    public int sequenceIndex;
    public int tempIndex;
    public final FirebaseSessionAuthenticator owner;

    public StepContinuation(FirebaseSessionAuthenticator firebaseSessionAuthenticator, Continuation continuation3) {
        super(continuation3);
        this.owner = firebaseSessionAuthenticator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set on every resumption, while the lower bits keep their value.
        this.label |= Integer.MIN_VALUE;
        Object objAuthenticate = this.owner.authenticate(this);
        // A suspended marker is passed up unchanged; any other result is wrapped in a jl7.
        return objAuthenticate == CoroutineSingletons.COROUTINE_SUSPENDED ? objAuthenticate : new jl7(objAuthenticate);
    }
}
