/*
 * Continuation frame for the fragment's suspending loadUserInfo: each resume records the incoming
 * value and calls loadUserInfo again with this same frame, so the call can pick up its saved label
 * and result.
 */
package unnamed;

import com.rb.rocketbook.ui.home.destinations.configuration.TodoistConfigurationFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TodoistConfigContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final TodoistConfigurationFragment fragment;

    public TodoistConfigContinuation(TodoistConfigurationFragment todoistConfigurationFragment, Continuation completion) {
        super(completion);
        this.fragment = todoistConfigurationFragment;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Flags the continuation as resumed so the suspending method reuses it.
        this.label |= Integer.MIN_VALUE;
        return this.fragment.loadUserInfo(this);
    }
}
