/*
 * Coroutine continuation for DestinationsFragment.applyIconVisibility. When a suspended call
 * resumes, invokeSuspend stores the result and sets label's sign bit to mark the resumption. It
 * then re-enters that function with this continuation, so the function continues from its saved
 * state.
 */
package unnamed;

import com.rb.rocketbook.ui.home.destinations.DestinationsFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DestinationsFragmentContinuation extends ContinuationImpl {
    public final DestinationsFragment fragment;
    public Object result;
    public int label;

    public DestinationsFragmentContinuation(DestinationsFragment fragment, Continuation continuation) {
        super(continuation);
        this.fragment = fragment;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return DestinationsFragment.applyIconVisibility(this.fragment,null, this);
    }
}
