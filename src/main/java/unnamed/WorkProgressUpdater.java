/*
 * Keeps the WorkDatabase it is given; its log tag is built once with WorkManager's tag prefix
 * helper.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class WorkProgressUpdater {
    public static final String TAG = androidx.work.Logger.tagWithPrefix("WorkProgressUpdater");
    public final WorkDatabase workDatabase;

    public WorkProgressUpdater(WorkDatabase workDatabase, androidx.work.impl.utils.taskexecutor.TaskExecutor taskRunner) {
        this.workDatabase = workDatabase;
    }
}
