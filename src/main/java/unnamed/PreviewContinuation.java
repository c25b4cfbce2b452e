/*
 * Resumption state for PreviewFragment.shareAndConfirm. invokeSuspend stores the incoming result,
 * sets the sign bit of state, and calls shareAndConfirm again with this object as its
 * continuation.
 */
package unnamed;

import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.ui.preview.PreviewFragment;

import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PreviewContinuation extends ContinuationImpl {
    public Document document;
    public final PreviewFragment fragment;
    public Set pending;
    public Object result;
    public int state;

    public PreviewContinuation(PreviewFragment previewFragment, Continuation continuation3) {
        super(continuation3);
        this.fragment = previewFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // -2147483648 is Integer.MIN_VALUE, so only the top bit is added and the lower bits stay
        // as they were.
        this.state |= -2147483648;
        return PreviewFragment.shareAndConfirm(this.fragment, null, this);
    }
}
