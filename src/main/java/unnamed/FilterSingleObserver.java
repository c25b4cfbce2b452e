/*
 * Reduces a stream to one boolean: true on the first item the predicate accepts, false if the
 * stream completes with no match. Errors pass through. The done flag lets only one terminal signal
 * reach downstream.
 */
package unnamed;

public final class FilterSingleObserver implements StreamObserver, EventArgs {
   public final SingleResultObserver downstream;
   public final Logger5 predicate;
   public EventArgs upstream;
   public boolean done;

   public FilterSingleObserver(SingleResultObserver downstream, Logger5 predicate) {
      this.downstream = downstream;
      this.predicate = predicate;
   }

   @Override
   public void onSubscribe(EventArgs upstream) {
      // Accepts only a valid first subscription before passing itself downstream, so downstream
      // can dispose through this observer.
      if (DisposableValidation.validate(this.upstream, upstream)) {
         this.upstream = upstream;
         this.downstream.onSubscribe(this);
      }

   }

   @Override
   public void dispose() {
      this.upstream.dispose();
   }

   @Override
   public void onComplete() {
      if (!this.done) {
         this.done = true;
         this.downstream.onSuccess(false);
      }

   }

   @Override
   public void onError(Throwable error) {
      // An error after a terminal signal cannot go downstream, so it goes to the undeliverable
      // handler.
      if (this.done) {
         CoroutineRunner.reportUndeliverable(error);
      } else {
         this.done = true;
         this.downstream.onError(error);
      }

   }

   @Override
   public void onNext(Object value) {
      if (!this.done) {
         boolean matched;
         try {
            matched = this.predicate.test(value);
         } catch (Throwable error) {
            // Fatal errors are rethrown; any other predicate failure cancels upstream and becomes
            // the stream's error.
            DragCallbackBase.throwIfFatal(error);
            this.upstream.dispose();
            this.onError(error);
            return;
         }

         if (matched) {
            // done is set before disposing, so any signal upstream still sends is ignored.
            this.done = true;
            this.upstream.dispose();
            this.downstream.onSuccess(true);
         }
      }

   }
}
