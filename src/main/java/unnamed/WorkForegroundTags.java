package unnamed;

public abstract class WorkForegroundTags {
    public static final String TAG;

    static {
        // Built once at class load and shared by every use of TAG.
        String tag = Logger2.prefixedTag("WorkForegroundRunnable");
        TAG = tag;
    }
}
