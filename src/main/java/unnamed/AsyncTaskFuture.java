/*
 * Completion hook for a FutureTask that runs a BackgroundTask's worker. When the future finishes
 * it reads the outcome and passes it to the task's postResult, posting null on cancellation.
 * Failures go to ErrorReporter and interrupts are only logged. Posting happens only while the
 * task's taskInvoked flag is false.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AsyncTaskFuture extends FutureTask {
    public final BackgroundTask task;

    public AsyncTaskFuture(BackgroundTask task, TaskWorker worker) {
       super(worker);
       this.task = task;
     }

    // Posts the outcome unless the task has already posted it itself.
    @Override
    public final void done() {
        BackgroundTask task = this.task;
        AtomicBoolean invoked = task.taskInvoked;

        try {
           // done runs after the future has completed, so get returns at once instead of blocking.
           Object result = this.get();
           if (!invoked.get()) {
              task.postResult(result);
              return;
           }
        } catch (InterruptedException e) {
           Log.w("AsyncTask", e);
           return;
        } catch (ExecutionException e) {
           ErrorReporter.fail("An error occurred while executing doInBackground()", e.getCause());
           return;
        } catch (CancellationException e) {
           if (!invoked.get()) {
              task.postResult((Object)null);
              return;
           }

           return;
        } catch (Throwable e) {
           ErrorReporter.fail("An error occurred while executing doInBackground()", e);
           return;
        }
     }
}
