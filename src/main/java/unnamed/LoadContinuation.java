/*
 * Continuation for SyncRunner.runSync: it saves the resumed value and re-enters runSync with
 * itself so execution resumes from the stored label.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public final SyncRunner owner;
    public Object result;
    public int label;

    public LoadContinuation(SyncRunner syncRunner, Continuation continuation) {
        super(continuation);
        this.owner = syncRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so runSync reuses this object instead of creating a new
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runSync(this);
    }
}
