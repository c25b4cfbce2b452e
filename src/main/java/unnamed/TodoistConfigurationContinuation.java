/*
 * Coroutine continuation for the configuration fragment's suspending item-creation function.
 * Besides the resumed result and the label, it keeps state and token between suspensions.
 * invokeSuspend records the result and sets label's sign bit to flag the resumption. It then calls
 * the function again with null arguments, so the function resumes from these saved fields.
 */
package unnamed;

import com.rb.rocketbook.ui.home.destinations.configuration.TodoistConfigurationFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TodoistConfigurationContinuation extends ContinuationImpl {
    public final TodoistConfigurationFragment fragment;
    public Object result;
    public TreeItem state;
    public String token;
    public int label;

    public TodoistConfigurationContinuation(TodoistConfigurationFragment todoistConfigurationFragment, Continuation continuation) {
        super(continuation);
        this.fragment = todoistConfigurationFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.fragment.createTodoistItem(null, null, this);
    }
}
