package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The queue itself holds the tasks. runner is null, the parked draining thread, or shutdownMarker.
 */
public final class SerialExecutor extends ConcurrentLinkedQueue<Runnable> implements Executor {
  public static final Logger logger = Logger.getLogger(SerialExecutor.class.getName());
  public volatile Object runner;
  public static final Object shutdownMarker = new Object();

  @Override
  public final void execute(Runnable i) {
    add(i);
    // Wakes up a parked runner; once shut down, the task is taken back instead.
    Object currentRunner = runner;
    if (currentRunner != shutdownMarker) {
      // unpark ignores a null thread, so adding a task while no thread drains just leaves it
      // queued.
      LockSupport.unpark((Thread) currentRunner);
      return;
    }
    // If remove fails, the shutdown loop already took the task. If it succeeds without the flag
    // set, the task is dropped silently.
    if (remove(i) && ExecutorSettings.rejectAfterShutdown) {
      throw new RejectedExecutionException();
    }
  }

  /** Marks this executor as shut down and runs the tasks still in the queue. */
  public final void shutdown() {
    runner = shutdownMarker;
    while (true) {
      Runnable nextTask = poll();
      if (nextTask == null) {
        return;
      }
      try {
        nextTask.run();
      } catch (Throwable t) {
        logger.log(Level.WARNING, "Runnable threw exception", t);
      }
    }
  }

  /**
   * Runs the queued tasks on the calling thread, parking it until at least one task is
   * available.
   */
  public final void drainQueue() throws InterruptedException {
    if (Thread.interrupted()) {
      throw new InterruptedException();
    }
    Runnable nextTask = poll();
    if (nextTask == null) {
      // runner is set before polling again, so a task added in between either unparks this thread
      // or is found by the poll.
      this.runner = Thread.currentThread();
      try {
        while ((nextTask = poll()) == null) {
          // park can return spuriously, so the queue is polled again each time.
          LockSupport.park(this);
          if (Thread.interrupted()) {
            throw new InterruptedException();
          }
        }
      } finally {
        this.runner = null;
      }
    }

    do {
      try {
        nextTask.run();
      } catch (Throwable t) {
        logger.log(Level.WARNING, "Runnable threw exception", t);
      }
    } while ((nextTask = poll()) != null);
  }

}
