/*
 * Groups a clock, an initially null scheduler and an identity-keyed listener map; DEFAULT is one
 * shared instance built on a new Clock2.
 */
package unnamed;

import java.util.IdentityHashMap;
import java.util.concurrent.ScheduledExecutorService;

public final class SchedulerHub {
   public static final SchedulerHub DEFAULT = new SchedulerHub(new Clock2());
   public final Clock2 clock;
   public ScheduledExecutorService scheduler;
   public final IdentityHashMap listeners = new IdentityHashMap();

   public SchedulerHub(Clock2 clock) {
      this.clock = clock;
   }
}
