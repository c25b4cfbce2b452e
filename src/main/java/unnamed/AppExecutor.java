/*
 * Executor that runs tasks either on a two-thread pool or by posting them to an Android Handler,
 * the choice being fixed by the kind field.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public final class AppExecutor implements Executor {
   public static volatile AppExecutor instance;
   public final Object target;
   public final int kind;

   public AppExecutor() {
      this.kind = 2;
      this.target = Executors.newFixedThreadPool(2, new PriorityThreadFactory(4));
   }

   /**
    * Only kinds 0 and 1 treat target as a Handler; any other kind makes execute cast it to
    * ExecutorService.
    */
   public AppExecutor(Handler handler, int kind) {
      this.kind = kind;
      this.target = handler;
   }

   @Override
   public final void execute(Runnable runnable) {
      Object instance = this.target;

      switch(this.kind) {
         default:
            ((ExecutorService)instance).execute(runnable);
            break;
         case 1:
            ((Handler)instance).post(runnable);
            break;
         case 0:
            Handler handler = (Handler)instance;
            // Throws NullPointerException for a null task before anything is posted.
            runnable.getClass();
            if (handler.post(runnable)) {
               break;
            }

            // Handler.post returns false when its looper is quitting; kind 0 turns that into
            // RejectedExecutionException.
            throw new RejectedExecutionException(instance + " is shutting down");
      }
   }
}
