package unnamed;

import androidx.work.impl.WorkDatabase;

public final class WorkProgressUpdater {
    public static final String TAG = Logger2.tagFor("WorkProgressUpdater");
    public final WorkDatabase workDatabase;

    /**
     * Only the database is kept; the task runner is not stored.
     */
    public WorkProgressUpdater(WorkDatabase workDatabase, BackgroundTaskRunner taskRunner) {
        this.workDatabase = workDatabase;
    }
}
