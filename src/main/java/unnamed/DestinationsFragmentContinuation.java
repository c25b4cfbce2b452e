package unnamed;

import com.rb.rocketbook.ui.home.destinations.DestinationsFragment;

public final class DestinationsFragmentContinuation extends Continuation3 {
    public final DestinationsFragment fragment;
    public Object result;
    public int label;

    public DestinationsFragmentContinuation(DestinationsFragment fragment, Continuation3 continuation) {
        super(continuation);
        this.fragment = fragment;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this state object as resumed, so applyIconVisibility
        // continues from label.
        this.label |= Integer.MIN_VALUE;
        return DestinationsFragment.applyIconVisibility(this.fragment,null, this);
    }
}
