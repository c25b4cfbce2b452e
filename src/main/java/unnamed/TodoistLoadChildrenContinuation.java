/*
 * Holds the suspension state for the fragment's loadChildren. Resuming records the result, flags
 * the label and calls loadChildren again, passing this object and a null first argument.
 */
package unnamed;

import com.rb.rocketbook.ui.home.destinations.configuration.TodoistConfigurationFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TodoistLoadChildrenContinuation extends ContinuationImpl {

    public TreeItem pendingState;

    public int label;
    public Object result;
    public final TodoistConfigurationFragment fragment;

    public TodoistLoadChildrenContinuation(TodoistConfigurationFragment fragment, Continuation continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resumed call; for example, a label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return fragment.loadChildren(null, this);
    }
}
