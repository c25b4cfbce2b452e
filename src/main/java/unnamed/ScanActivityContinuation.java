package unnamed;

import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.ui.scan.ScanActivity;

import java.util.Iterator;
import java.util.List;

public final class ScanActivityContinuation extends Continuation3
{
    public Object result;
    public int label;
    public Iterator iterator;
    public List pages;
    public Page page;
    public final ScanActivity activity;
    
    public ScanActivityContinuation(final ScanActivity activity, final Continuation3 continuation3) {
        super(continuation3);
        this.activity = activity;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        final ScanActivity.Companion companion = ScanActivity.Companion;
        return this.activity.processPages(null, null, this);
    }
}
