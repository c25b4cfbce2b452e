/*
 * A coroutine bound to a caller's continuation and its context. When run as a Runnable, it cancels
 * itself with a TimeoutCancellationException that states its time limit.
 */
package unnamed;

import kotlinx.coroutines.TimeoutCancellationException;
import kotlin.coroutines.Continuation;

public final class TimeoutCoroutine extends ScopedCoroutine implements Runnable {
    public final long timeMillis;

    public TimeoutCoroutine(long j, Continuation continuation3) {
        super(continuation3, continuation3.getContext());
        this.timeMillis = j;
    }

    @Override // unnamed.ScopedCoroutine
    public final String nameString() {
        return super.nameString() + "(timeMillis=" + this.timeMillis + ')';
    }

    @Override // java.lang.Runnable
    public final void run() {
        AbstractQueueUpdater.inspect(this.delegate);
        // The message carries timeMillis; for example, 500 gives "Timed out waiting for 500 ms".
        cancelWith(new TimeoutCancellationException("Timed out waiting for " + this.timeMillis + " ms", this));
    }
}
