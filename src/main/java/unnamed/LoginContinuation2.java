/*
 * Holds the suspended state of MainFragment.requestGoogleCredential, keeping the fragment and one
 * saved value so the request can resume after suspension.
 */
package unnamed;

import com.rb.rocketbook.ui.login.MainFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginContinuation2 extends ContinuationImpl {
    public Object L$0;
    public int label;
    public Object result;
    public final MainFragment fragment;

    public LoginContinuation2(MainFragment mainFragment, Continuation completion) {
        super(completion);
        this.fragment = mainFragment;
    }

    @Override
    // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marking label with the sign bit before re-entering lets requestGoogleCredential tell a
        // resumption from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return MainFragment.requestGoogleCredential(this.fragment, this);
    }
}
