/*
 * Holds the paused state of the fragment's resolveConfiguration coroutine. The fields keep a
 * config draft, three strings and the step label between suspensions, and invokeSuspend stores the
 * value it is resumed with and calls resolveConfiguration again with this object as its
 * continuation.
 */
package unnamed;

import com.rb.rocketbook.ui.home.destinations.configuration.AsanaConfigurationFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AsanaConfigContinuation extends ContinuationImpl {
    public ConfigDraft config;
    public String firstValue;
    public String secondValue;
    public String thirdValue;
    public Object result;
    public int label;
    public final AsanaConfigurationFragment fragment;

    public AsanaConfigContinuation(AsanaConfigurationFragment fragment, Continuation completion) {
        super(completion);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks the call as a resumption while the lower bits keep
        // the step number.
        this.label |= Integer.MIN_VALUE;
        return this.fragment.resolveConfiguration(null, this);
    }
}
