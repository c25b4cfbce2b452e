/*
 * Emits each element of a list to an observer in order, then completes, and stops as soon as the
 * subscription reports that it was disposed. A failure from iterator(), hasNext() or next() ends
 * the stream with onError. An empty list subscribes and completes at once.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class IterableObservable extends CoroutineRunner2 {
    public final Iterable source;

    public IterableObservable(List list) {
        this.source = list;
    }

    @Override
    public final void subscribeActual(EmitterObserver emitterObserver) {
        // Failures that come before any element still call onSubscribe first, with this
        // placeholder, so every path gives the observer onSubscribe before onError or onComplete.
        VoidValue empty = VoidValue.INSTANCE;
        Iterator iterator;
        try {
            iterator = this.source.iterator();
        } catch (Throwable th) {
            ExceptionHelper.throwIfFatal(th);
            emitterObserver.onSubscribe(empty);
            emitterObserver.onError(th);
            return;
        }
        boolean hasNext;
        try {
            hasNext = iterator.hasNext();
        } catch (Throwable th) {
            ExceptionHelper.throwIfFatal(th);
            emitterObserver.onSubscribe(empty);
            emitterObserver.onError(th);
            return;
        }
        if (!hasNext) {
            emitterObserver.onSubscribe(empty);
            emitterObserver.onComplete();
            return;
        }
        IteratorSubscription iteratorSubscription = new IteratorSubscription(emitterObserver, iterator);
        emitterObserver.onSubscribe(iteratorSubscription);
        // disposed is checked before each next(), again after onNext and once more before
        // completion, so an observer that disposes inside onNext gets no further elements and no
        // onComplete.
        while (!iteratorSubscription.disposed) {
            Object next;
            try {
                next = iteratorSubscription.iterator.next();
                // The null check runs inside the try, so whatever it throws reaches onError in the
                // same way as an iterator failure.
                ScanLauncher.requireNonNull(next, "The iterator returned a null value");
            } catch (Throwable th) {
                ExceptionHelper.throwIfFatal(th);
                iteratorSubscription.downstream.onError(th);
                return;
            }
            iteratorSubscription.downstream.onNext(next);
            if (iteratorSubscription.disposed) {
                break;
            }
            boolean hasMore;
            try {
                hasMore = iteratorSubscription.iterator.hasNext();
            } catch (Throwable th) {
                ExceptionHelper.throwIfFatal(th);
                iteratorSubscription.downstream.onError(th);
                return;
            }
            if (hasMore) {
                continue;
            }
            if (!iteratorSubscription.disposed) {
                iteratorSubscription.downstream.onComplete();
                return;
            }
            break;
        }
    }
}
