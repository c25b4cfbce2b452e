/*
 * Resumption state for UserSession.process. invokeSuspend stores the resumed value, sets the top
 * bit of result, and calls process again with this continuation. It returns the suspended marker
 * unchanged and wraps any other result in jl7.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class UserSessionContinuation extends ContinuationImpl {
    public Object resultValue;
    public int result;
    public final UserSession owner;

    public UserSessionContinuation(UserSession userSession, Continuation completion) {
        super(completion);
        this.owner = userSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.result |= Integer.MIN_VALUE;
        Object m = this.owner.process(null, null, this);
        return m == CoroutineSingletons.COROUTINE_SUSPENDED ? m : new jl7(m);
    }
}
