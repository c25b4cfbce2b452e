/*
 * Turns elapsed-realtime nanoseconds into milliseconds. A start taken 2,500,000 ns ago yields 2.5.
 */
package unnamed;

import android.os.SystemClock;

public abstract class TimeUtil {
    public static final int ZERO = 0;
    public static final double NANOS_TO_MILLIS = 1.0d / Math.pow(10.0d, 6.0d);

    public static double elapsedMillis(long startNanos) {
        return (SystemClock.elapsedRealtimeNanos() - startNanos) * NANOS_TO_MILLIS;
    }
}
