/*
 * Holds the WorkManager log tag for WorkForegroundRunnable, built once at class load.
 */
package unnamed;

public abstract class WorkForegroundTags {
    public static final String TAG;

    static {
        String tag = androidx.work.Logger.tagWithPrefix("WorkForegroundRunnable");
        TAG = tag;
    }
}
