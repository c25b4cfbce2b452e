package unnamed;

/**
 * Log tag for the battery-not-low tracker.
 */
public abstract class BatteryNotLowConstants {

    /**
     * Computed once when the class initialises, via Logger.tagWithPrefix.
     */
    public static final String TAG = androidx.work.Logger.tagWithPrefix("BatteryNotLowTracker");
}
