/*
 * Reads the purge settings from system properties once, at class load. When purging is enabled, it
 * installs a single-thread scheduled executor named RxSchedulerPurge that runs
 * BackgroundTaskRunnable(2) at a fixed rate. The executor is published through purgeService with
 * compare-and-set, so only one executor stays installed even if several threads race. Both
 * settings are final after the static block finishes.
 */
package unnamed;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SchedulerPurger {

    public static final AtomicReference<ScheduledExecutorService> purgeService = new AtomicReference<>();

    public static final ConcurrentHashMap<Object, Object> scheduledExecutors = new ConcurrentHashMap<>();

    public static final boolean purgeEnabled;

    public static final int purgePeriodSeconds;

    static {
        boolean flag;
        try {
            // A missing property means purging is enabled, and any value other than exactly "true"
            // disables it. A failure while reading the property, such as a SecurityException, also
            // counts as enabled.
            String s = System.getProperty("rx2.purge-enabled");
            if (s != null) {
                flag = "true".equals(s);
            } else {
                flag = true;
            }
        } catch (Throwable th) {
            flag = true;
        }
        purgeEnabled = flag;
        int i = 1;
        if (flag) {
            try {
                // The period defaults to 1 second. A non-numeric value such as "abc" makes
                // parseInt throw, and the period falls back to 1.
                String s2 = System.getProperty("rx2.purge-period-seconds");
                if (s2 != null) {
                    i = Integer.parseInt(s2);
                }
            }
            catch (Throwable th) {
                i = 1;
            }
            purgePeriodSeconds = i;
        } else
            purgePeriodSeconds = i;

        if (purgeEnabled) {
            // If a service is already installed the loop stops. Otherwise it creates an executor
            // and tries to install it; on success, the task is scheduled with both its initial
            // delay and its period set to purgePeriodSeconds.
            outer:
            while (true) {
                AtomicReference<ScheduledExecutorService> atomicReference = purgeService;
                ScheduledExecutorService current = atomicReference.get();
                if (current != null) {
                    break;
                }
                ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1, new NamedThreadFactory("RxSchedulerPurge"));
                // The compare-and-set is retried only while the reference still holds the value
                // read above. If another thread changed it, the outer loop starts over.
                do {
                    if (atomicReference.compareAndSet(current, scheduledExecutorService)) {
                        BackgroundTaskRunnable task = new BackgroundTaskRunnable(2);
                        int i2 = purgePeriodSeconds;
                        scheduledExecutorService.scheduleAtFixedRate(task, i2, i2, TimeUnit.SECONDS);
                        break outer;
                    }
                } while (atomicReference.get() == current);
                // another thread installed a service first
                scheduledExecutorService.shutdownNow();
            }
        }
    }
}
