/*
 * Holds one suspended call of UserSession.refreshSession: the resumed value is kept in result, and
 * label records where to continue.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshSessionContinuation extends ContinuationImpl {
    public final UserSession owner;
    public Object result;
    public int label;

    public RefreshSessionContinuation(UserSession userAccount, Continuation continuation) {
        super(continuation);
        this.owner = userAccount;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this state object as resumed before refreshSession re-enters.
        this.label |= Integer.MIN_VALUE;
        // refreshSession gets this same object back, so it reads result and label from it and does
        // not start over.
        return this.owner.refreshSession(this);
    }
}
