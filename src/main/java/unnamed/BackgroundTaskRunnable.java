/*
 * A single Runnable whose action is picked by the kind number given at construction. Kind 0 loads
 * the emoji holder inside a trace section. Kind 1 does nothing. Kind 2 purges live scheduled
 * executors and drops shut-down ones from the shared registry. Any other kind calls zzkm.zzc.
 */
package unnamed;

import android.os.Trace;

import com.google.android.gms.internal.measurement.zzkm;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class BackgroundTaskRunnable implements Runnable {
   /**
    * The shared instance uses kind 3, so it always takes the default branch.
    */
   public static final BackgroundTaskRunnable INSTANCE = new BackgroundTaskRunnable(3);
   public final int kind;

   public BackgroundTaskRunnable(int kind) {
      this.kind = kind;
   }

   private final void noOp() {}

   @Override
   public final void run() {
      switch(kind) {
         case 0:
            try {
               Method traceMethod = TraceHelper.traceMethod;
               Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
               if (EmojiHolder.instance != null) {
                  EmojiHolder.get().load();
               }
            } catch (Throwable e) {
               // The section is also closed on the failure path before rethrowing, so each
               // beginSection stays paired with one endSection.
               Method traceMethod = TraceHelper.traceMethod;
               Trace.endSection();
               throw e;
            }
            Trace.endSection();
            return;
         case 1:
            break;
         case 2:
            // Iterating over a copy of the key set lets the loop remove shut-down executors from
            // the map without disturbing the iteration.
            for (ScheduledThreadPoolExecutor executor : new ArrayList<>(SchedulerPurger.scheduledExecutors.keySet())) {
               if (executor.isShutdown()) {
                  SchedulerPurger.scheduledExecutors.remove(executor);
                  continue;
               }
               executor.purge();
            }
            break;
         default:
            zzkm.zzc();
            return;
      }
   }

   @Override
   public String toString() {
      switch(kind) {
         case 1:
            return "EmptyRunnable";
         default:
            return super.toString();
      }
   }
}
