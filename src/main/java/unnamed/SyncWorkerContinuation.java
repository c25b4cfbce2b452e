/*
 * Resumption object for SyncWorker.sync. When resumed, invokeSuspend records the incoming result,
 * sets the top bit of label and calls sync again with a null first argument and itself as the
 * continuation. The remaining public fields are left for sync to read and write.
 */
package unnamed;

import com.rb.rocketbook.service.work.SyncWorker;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncWorkerContinuation extends ContinuationImpl
{
    public Object result;
    public int label;
    public Function1 onFailure;
    public Function1 onSuccess;
    public ScanResult firstStep;
    public ScanResult secondStep;
    public List tags;
    public List notes;
    public Iterator iterator;
    public int index;
    public int position;

    public final SyncWorker this$0;

    public SyncWorkerContinuation(SyncWorker syncworker, Continuation continuation3)
    {
        super(continuation3);
        this$0 = syncworker;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        // OR-ing in 0x80000000 marks label without losing its lower bits.
        label |= 0x80000000;
        return this$0.sync(null, this);
    }
}
