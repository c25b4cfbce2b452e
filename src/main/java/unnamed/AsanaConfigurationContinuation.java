/*
 * Stores the locals of AsanaConfigurationFragment.createAndAddItem while that coroutine is
 * suspended, and re-enters that method when the coroutine is resumed.
 */
package unnamed;

import com.rb.rocketbook.ui.home.destinations.configuration.AsanaConfigurationFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AsanaConfigurationContinuation extends ContinuationImpl {
    public final AsanaConfigurationFragment fragment;
    public TreeItem item;
    public Object result;
    public int label;

    public AsanaConfigurationContinuation(AsanaConfigurationFragment asanaConfigurationFragment, Continuation continuation) {
        super(continuation);
        this.fragment = asanaConfigurationFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label and keeps the step number in the low bits. The fragment method
        // gets null arguments, so it must read its state back from these fields.
        this.label |= Integer.MIN_VALUE;
        return AsanaConfigurationFragment.createAndAddItem(this.fragment, null, null, this);
    }
}
