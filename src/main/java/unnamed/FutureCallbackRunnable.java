/*
 * Delivers a ListenableFuture's outcome to the hy0 continuation. A cancelled future goes to
 * n(null), a value goes to resumeWith, and an ExecutionException becomes a Result.Failure holding
 * its cause. Kind 0 reads the value with its own get() loop; any other kind reads it through k4.g.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import com.google.common.util.concurrent.ListenableFuture;
import kotlin.Result;

public final class FutureCallbackRunnable implements Runnable {
    public final int kind;
    public final ListenableFuture future;
    public final hy0 continuation;

    public FutureCallbackRunnable(ListenableFuture future, hy0 continuation, int kind) {
        this.kind = kind;
        this.future = future;
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        hy0 continuation = this.continuation;
        ListenableFuture future = this.future;
        switch (this.kind) {
            case 0:
                if (future.isCancelled()) {
                    continuation.n(null);
                    return;
                }
                // Waits through interrupts and restores the interrupt flag afterwards
                boolean interrupted = false;
                Object value;
                while (true) {
                    try {
                        value = future.get();
                        break;
                    } catch (InterruptedException e) {
                        interrupted = true;
                    } catch (ExecutionException e) {
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        Throwable cause = e.getCause();
                        // getClass() throws NullPointerException if the exception has no cause,
                        // instead of resuming with null.
                        cause.getClass();
                        continuation.resumeWith(new Result.Failure(cause));
                        return;
                    } catch (Throwable th) {
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        // Anything other than an interrupt or an execution failure propagates out
                        // of run without resuming the continuation. An example is a
                        // CancellationException from a cancel that happens after the isCancelled
                        // check.
                        throw th;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                // A successful Kotlin Result is the bare value, so passing value directly resumes
                // normally.
                continuation.resumeWith(value);
                return;
            default:
                if (future.isCancelled()) {
                    continuation.n(null);
                    return;
                }
                try {
                    // ExecutionException is the only exception caught here; anything else k4.g
                    // throws escapes run.
                    continuation.resumeWith(k4.g(future));
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    cause.getClass();
                    continuation.resumeWith(new Result.Failure(cause));
                }
                return;
        }
    }
}
