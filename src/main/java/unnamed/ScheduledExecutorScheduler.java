/*
 * A worker that runs tasks on its own single-thread scheduled executor. When
 * SchedulerPurger.purgeEnabled is set, construction registers the executor with SchedulerPurger.
 * schedule wraps a command in a ScheduledTask and submits it right away; after dispose it returns
 * the empty handle instead. scheduleTask can track the task in a parent container and removes it
 * from there if the executor rejects the submission.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ScheduledExecutorScheduler extends WorkerBase {
    public volatile boolean disposed;
    public final ScheduledExecutorService executor;
    public ScheduledExecutorScheduler(ThreadFactory threadFactory) {
        boolean enable = SchedulerPurger.purgeEnabled;
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, threadFactory);
        // Only ScheduledThreadPoolExecutor instances are put into SchedulerPurger's map.
        if(SchedulerPurger.purgeEnabled && executor instanceof ScheduledThreadPoolExecutor) {
            ScheduledThreadPoolExecutor s = (ScheduledThreadPoolExecutor)executor;
            SchedulerPurger.scheduledExecutors.put(s, executor);
        }
        this.executor = executor;
    }

    @Override
    public EventArgs schedule(Runnable command,  TimeUnit unit) {
        // The volatile flag makes a dispose on another thread visible here. After that, callers
        // get EmptyHandle.INSTANCE and nothing is submitted.
        if(disposed) {
            return EmptyHandle.INSTANCE;
        }
        return this.scheduleTask(command, unit, null);
    }

    @Override
    public void dispose() {
        // Repeated dispose calls do nothing. shutdownNow interrupts running tasks and drops queued
        // ones.
        if(!disposed) {
            disposed = true;
            this.executor.shutdownNow();
        }
    }

    @Override
    public void scheduleNow(QueuedRunnable command) {
        this.schedule(command, null);
    }

    public final ScheduledTask scheduleTask(Runnable task, TimeUnit timeUnit, TaskContainer parentDisposable) {
        ScheduledTask scheduledTask = new ScheduledTask(task, parentDisposable);
        // If the parent container refuses the task (add returns false), the task is returned
        // without ever being submitted.
        if(parentDisposable == null || parentDisposable.add(scheduledTask)) {
            try {
                scheduledTask.setFuture(this.executor.submit((Callable) scheduledTask));
            }
            catch(RejectedExecutionException exception) {
                // On rejection, the task is taken back out of its parent, and the error goes to
                // CoroutineRunner.onError. The unsubmitted task is still returned.
                if(parentDisposable != null) {
                    parentDisposable.delete(scheduledTask);
                }

                CoroutineRunner.onError(exception);
            }
            return scheduledTask;
        }
        return scheduledTask;
    }
}
