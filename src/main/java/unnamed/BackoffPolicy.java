/*
 * Holds the state for a growing retry delay: the current interval, the growth multiplier, the
 * randomization factor, fixed caps of 60000 ms per interval and 900000 ms in total, and a start
 * timestamp. The constructor checks the settings before it sets up this state, so a new policy
 * always starts at its initial interval.
 */
package unnamed;

public final class BackoffPolicy {
    public int currentInterval;
    public final int initialInterval;
    public final double multiplier;
    public final double randomizationFactor;
    public final int maxIntervalMillis;
    public final int maxElapsedTimeMillis;
    public final bp7 nanoClock;
    public long startNanos;

    public BackoffPolicy() {
        this(new BackoffSettings());
    }

    public BackoffPolicy(BackoffSettings settings) {
        this.initialInterval = settings.initialInterval;
        this.randomizationFactor = settings.randomizationFactor;
        this.multiplier = settings.multiplier;
        this.maxIntervalMillis = 60000;
        this.maxElapsedTimeMillis = 900000;
        this.nanoClock = bp7.b1;
        Preconditions2.checkArgument(this.initialInterval > 0);
        double factor = this.randomizationFactor;
        Preconditions2.checkArgument(0.0d <= factor && factor < 1.0d);
        double growth = this.multiplier;
        Preconditions2.checkArgument(growth >= 1.0d);
        // The initial interval may not exceed the 60000 ms per-interval cap that is set above.
        Preconditions2.checkArgument(60000 >= this.initialInterval);
        this.currentInterval = this.initialInterval;
        this.startNanos = System.nanoTime();
    }
}
