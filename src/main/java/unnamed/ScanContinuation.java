/*
 * Keeps the state of ScanActivity.savePages while it is suspended. The fields hold the page
 * collection, its iterator, the current page and the counters, so the loop can resume where it
 * stopped.
 */
package unnamed;

import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.ui.scan.ScanActivity;

import java.util.Collection;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Collection pages;
    public Iterator iterator;
    public Page page;
    public int total;
    public int count;
    public int index;
    public boolean first;
    public final ScanActivity activity;

    public ScanContinuation(ScanActivity scanActivity, Continuation continuation) {
        super(continuation);
        this.activity = scanActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumed call, so savePages goes on with this object
        // instead of starting fresh.
        this.label |= 1 << 31;
        return ScanActivity.savePages(this.activity, null, false, this);
    }
}
