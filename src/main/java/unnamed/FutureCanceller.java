/*
 * Runnable tied to an owner and a ListenableFuture. Mode 0 tries to cancel the future; if that is
 * too late, it releases the buffer the future produced and logs any failure. Other modes remove
 * the future from `owner.c`.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import com.google.common.util.concurrent.ListenableFuture;

public final class FutureCanceller implements Runnable {
   public final int mode;
   public final lp2 owner;
   public final ListenableFuture future;

   public FutureCanceller(lp2 owner, ListenableFuture future, int mode) {
      super();
      this.mode = mode;
      this.owner = owner;
      this.future = future;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      Future future = this.future;
      lp2 owner = this.owner;
      switch (mode) {
         case 0:
            owner.getClass();
            // if the future already completed, release the buffer it produced instead
            if (!future.cancel(true)) {
               // `cancel` returned false, which means the future has already finished, so `get()`
               // below returns without waiting.
               bl3.l(future.isDone(), (Object)null);

               try {
                  ((ip2)future.get()).a();
               } catch (CancellationException e) {
                  // Each failure to get the result is logged rather than rethrown, so `run` does
                  // not throw these exceptions.
                  d8a.o0(owner.d.a, "Unable to cancel the input buffer: " + e);
               } catch (InterruptedException e) {
                  d8a.o0(owner.d.a, "Unable to cancel the input buffer: " + e);
               } catch (ExecutionException e) {
                  d8a.o0(owner.d.a, "Unable to cancel the input buffer: " + e);
               }
            }
            break;
         default:
            // Non-zero modes only drop the future from the owner's collection.
            owner.c.remove(future);
      }
   }
}
