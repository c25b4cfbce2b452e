/*
 * Runs a Callable once for each subscriber and delivers its outcome as one success, an empty
 * completion or an error. The subscriber gets a cancel handle first, and each later step checks it
 * so that nothing is sent after disposal.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableSource extends ResultSource implements Callable {
   public final Callable callable;

   public CallableSource(Callable callable) {
      this.callable = callable;
   }

   @Override
   public final void subscribeActual(ResultObserver observer) {
      CancelHandle disposable = new CancelHandle(EmptyActions.NOOP);
      observer.onSubscribe(disposable);
      // If the observer disposes inside onSubscribe, the callable is never run.
      if (!disposable.isDisposed()) {
         Object value;
         try {
            value = this.callable.call();
         } catch (Throwable error) {
            DragCallbackBase.report(error);
            // Every error goes to DragCallbackBase.report first; after disposal it goes to
            // CoroutineRunner.uncaught instead of onError.
            if (!disposable.isDisposed()) {
               observer.onError(error);
            } else {
               CoroutineRunner.uncaught(error);
            }

            return;
         }

         if (!disposable.isDisposed()) {
            // A null result completes without a value.
            if (value == null) {
               observer.onComplete();
            } else {
               observer.onSuccess(value);
            }
         }
      }

   }

   @Override
   public final Object call() throws Exception {
      // Runs the wrapped Callable directly, with no observer and no disposal checks.
      return this.callable.call();
   }
}
