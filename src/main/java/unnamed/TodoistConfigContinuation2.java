package unnamed;

import com.rb.rocketbook.ui.home.destinations.configuration.TodoistConfigurationFragment;

/**
 * Holds resumeConfiguration's state between suspensions.
 */
public final class TodoistConfigContinuation2 extends Continuation3 {

    public TreeItem pendingState;

    public int label;
    public Object result;
    public final TodoistConfigurationFragment fragment;

    public TodoistConfigContinuation2(TodoistConfigurationFragment fragment, Continuation3 continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so resumeConfiguration continues from label instead of
        // starting afresh.
        this.label |= Integer.MIN_VALUE;
        return fragment.resumeConfiguration(null, this);
    }
}
