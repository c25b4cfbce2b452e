/*
 * Chains an asynchronous step after an input future. run waits for the input value, passes it to
 * the function, and registers a ListenerRunnable on the returned output future using a direct
 * executor. cancel cancels the delegate, puts the mayInterrupt flag into a one-slot queue for run
 * to read, and cancels whichever of the input and output futures are still referenced. Both get
 * methods block on the input, then on a latch that run releases in its finally block, then on the
 * output, and only then read the delegate. run sets function and inputFuture to null when it ends.
 */
package unnamed;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class ChainingFuture extends FutureWrapper implements Runnable {
  /**
   * Created with capacity 1; it carries the mayInterrupt flag from a cancel that got past the
   * delegate check, for run to apply to an output future created too late for cancel to see.
   */
  public final LinkedBlockingQueue cancelSignals;
  /**
   * Counted down once in run's finally block, so a get that passes the await reads outputFuture
   * only after run has either set it or stopped.
   */
  public final CountDownLatch doneLatch;
  public FutureFunction function;
  public ListenableFuture inputFuture;
  public volatile ListenableFuture outputFuture;

  public ChainingFuture(FutureFunction function, ListenableFuture inputFuture) {
    this.cancelSignals = new LinkedBlockingQueue(1);
    this.doneLatch = new CountDownLatch(1);
    this.function = function;
    // rejects a null input future
    inputFuture.getClass();
    this.inputFuture = inputFuture;
  }

  /**
   * Blocks until an element arrives, retrying after each interrupt; a swallowed interrupt is
   * re-asserted on the thread before returning or rethrowing, so the caller still sees it.
   */
  public static Object takeUninterruptibly(LinkedBlockingQueue queue) {
    boolean interrupted = false;
    while (true) {
      try {
        Object take = queue.take();
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
        return take;
      } catch (InterruptedException e) {
        interrupted = true;
      } catch (Throwable t) {
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
        throw t;
      }
    }
  }

  @Override
  public final boolean cancel(boolean mayInterrupt) {
    // If the delegate refuses the cancel, nothing is queued and neither the input nor the output
    // future is touched.
    if (!this.delegate.cancel(mayInterrupt)) {
      return false;
    }
    LinkedBlockingQueue queue = this.cancelSignals;
    Boolean valueOf = Boolean.valueOf(mayInterrupt);
    boolean interrupted = false;
    // Uses the same uninterruptible pattern as takeUninterruptibly, here for put: interrupts are
    // swallowed until the put succeeds, then the flag is restored.
    while (true) {
      try {
        queue.put(valueOf);
        break;
      } catch (InterruptedException e) {
        interrupted = true;
      } catch (Throwable t) {
        if (interrupted) {
          Thread.currentThread().interrupt();
        }
        throw t;
      }
    }
    if (interrupted) {
      Thread.currentThread().interrupt();
    }
    // Each field is copied into a local because run may set inputFuture or outputFuture to null
    // concurrently.
    ListenableFuture input = this.inputFuture;
    if (input != null) {
      input.cancel(mayInterrupt);
    }
    ListenableFuture output = this.outputFuture;
    if (output != null) {
      output.cancel(mayInterrupt);
    }
    return true;
  }

  @Override
  public final Object get(long timeout, TimeUnit timeUnit)
      throws InterruptedException, ExecutionException, TimeoutException {
    if (!this.delegate.isDone()) {
      // The timeout is converted to nanoseconds so elapsed nanoTime spans can be subtracted. For
      // example, 2 seconds becomes 2000000000 ns; if the input takes 500000000 ns, the latch gets
      // 1500000000 ns.
      TimeUnit nanos = TimeUnit.NANOSECONDS;
      if (timeUnit != nanos) {
        timeout = nanos.convert(timeout, timeUnit);
        timeUnit = nanos;
      }
      ListenableFuture input = this.inputFuture;
      if (input != null) {
        long inputStart = System.nanoTime();
        input.get(timeout, timeUnit);
        // Math.max stops a negative elapsed span from adding time back to the budget.
        timeout -= Math.max(0L, System.nanoTime() - inputStart);
      }
      long latchStart = System.nanoTime();
      // A false result means run did not reach its finally block within the remaining time.
      if (!this.doneLatch.await(timeout, timeUnit)) {
        throw new TimeoutException();
      }
      timeout -= Math.max(0L, System.nanoTime() - latchStart);
      ListenableFuture output = this.outputFuture;
      if (output != null) {
        output.get(timeout, timeUnit);
      }
    }
    // The delegate gets whatever budget remains after the waits, which may be zero or negative.
    return this.delegate.get(timeout, timeUnit);
  }

  @Override
  public final void run() {
    try {
      Object input;
      try {
        input = Futures.getUninterruptibly(this.inputFuture);
      } catch (CancellationException e) {
        cancel(false);
        return;
      } catch (ExecutionException e) {
        Throwable cause = e.getCause();
        CallbackToFutureAdapter.Completer failureCallback = this.completer;
        if (failureCallback != null) {
          failureCallback.fail(cause);
        }
        return;
      }
      ListenableFuture output = this.function.apply(input);
      this.outputFuture = output;
      // cancel may have run after the function returned but before outputFuture was visible to it.
      // In that case the output is cancelled here with the flag that cancel put in the queue.
      if (this.delegate.isCancelled()) {
        output.cancel((Boolean) takeUninterruptibly(this.cancelSignals));
        this.outputFuture = null;
      } else {
        output.addListener(new ListenerRunnable(10, this, output, false), ExecutorsCompat.directExecutor());
      }
    } catch (UndeclaredThrowableException e) {
      Throwable cause = e.getCause();
      CallbackToFutureAdapter.Completer failureCallback = this.completer;
      if (failureCallback != null) {
        failureCallback.fail(cause);
      }
    } catch (Exception e) {
      CallbackToFutureAdapter.Completer failureCallback = this.completer;
      if (failureCallback != null) {
        failureCallback.fail(e);
      }
    } catch (Error e) {
      CallbackToFutureAdapter.Completer failureCallback = this.completer;
      if (failureCallback != null) {
        failureCallback.fail(e);
      }
    } finally {
      this.function = null;
      this.inputFuture = null;
      this.doneLatch.countDown();
    }
  }

  @Override
  public final Object get() throws InterruptedException, ExecutionException {
    // Waits in the same order as the timed get, but without any time limit.
    if (!this.delegate.isDone()) {
      ListenableFuture input = this.inputFuture;
      if (input != null) {
        input.get();
      }
      this.doneLatch.await();
      ListenableFuture output = this.outputFuture;
      if (output != null) {
        output.get();
      }
    }
    return this.delegate.get();
  }
}
