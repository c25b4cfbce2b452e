/*
 * Wraps a ListenableFuture and forwards listener registration, cancellation, status checks and
 * both get variants to the delegate unchanged. The no-argument constructor builds its own delegate
 * from WorkerFactory.A with a FragmentHolder bound to this instance, tag 27. The one-argument
 * constructor takes an existing future instead.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import com.google.common.util.concurrent.ListenableFuture;

public class FutureWrapper implements ListenableFuture {
    public CompletionSource completer;
    public final ListenableFuture delegate;

    public FutureWrapper() {
        delegate = WorkerFactory.A(new FragmentHolder(this, 27));
    }

    public static FutureWrapper wrap(ListenableFuture other) {
        if (other instanceof FutureWrapper) {
            return (FutureWrapper) other;
        }

        // The instanceof check comes first, so wrap(w) on a FutureWrapper returns w itself and
        // wrappers never nest.
        return new FutureWrapper(other);
    }

    @Override
    public final void a(Runnable listener, Executor executor) {
        delegate.a(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public final boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }

    public FutureWrapper(ListenableFuture delegate) {
        // A null delegate fails here with NullPointerException rather than at the first forwarded
        // call.
        delegate.getClass();
        this.delegate = delegate;
    }
}
