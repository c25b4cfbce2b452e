/*
 * Saved state for resuming the fragment's suspending loadChildren call: the resumed result, step
 * counter and saved locals live here between suspensions.
 */
package unnamed;

import com.rb.rocketbook.ui.home.destinations.configuration.OneDriveConfigurationFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OneDriveSuspendContinuation extends ContinuationImpl {
    public Object result;
    public TreeItem dataState;
    public final OneDriveConfigurationFragment fragment;
    public int step;
    public String token;

    public OneDriveSuspendContinuation(OneDriveConfigurationFragment oneDriveConfigurationFragment, Continuation continuation) {
        super(continuation);
        this.fragment = oneDriveConfigurationFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of step before re-entering loadChildren with null arguments and this
        // object as its continuation, with the resumed value kept in result.
        this.step |= Integer.MIN_VALUE;
        return fragment.loadChildren(null, null, this);
    }
}
