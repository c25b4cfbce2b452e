/*
 * Continuation frame for ScanActivity.processPages, holding that call's pages, iterator and
 * current page across suspensions, plus its state label and last result. invokeSuspend stores the
 * incoming result and sets the label's top bit. It then re-enters processPages with null arguments
 * and this frame, so the saved state rather than the arguments drives the call.
 */
package unnamed;

import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.ui.scan.ScanActivity;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanActivityContinuation extends ContinuationImpl
{
    public Object result;
    public int label;
    public Iterator iterator;
    public List pages;
    public Page page;
    public final ScanActivity activity;
    
    public ScanActivityContinuation(final ScanActivity activity, final Continuation continuation3) {
        super(continuation3);
        this.activity = activity;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Integer.MIN_VALUE sets only the sign bit, leaving the lower bits of the state label
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        final ScanActivity.Companion companion = ScanActivity.Companion;
        return this.activity.processPages(null, null, this);
    }
}
