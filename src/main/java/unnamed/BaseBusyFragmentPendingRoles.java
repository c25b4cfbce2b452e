package unnamed;

// A member of BaseBusyFragment that can't compile yet, moved here verbatim: its job block
// SuspendActionRunner (an R8-merged suspend lambda, kind 2) is missing, and no file of the project
// holds its body; its only caller, OneDriveConfigurationFragment.onResume, is itself out of the
// build. It goes back into BaseBusyFragment (which keeps the busyJob field) once SuspendActionRunner
// is found or written from its callers. This file stays in build/excluded.txt.
import androidx.lifecycle.Lifecycle;
import kotlinx.coroutines.Job;

public abstract class BaseBusyFragmentPendingRoles extends BaseBusyFragment {
    public final void startCollecting() {
        // The new job is launched before the previous one is cancelled. busyJob always keeps only
        // the latest.
        Job launchWhenCreated = LifecycleLaunch.launchAtLeast(this, Lifecycle.State.CREATED, new SuspendActionRunner(this, null, 2));
        Job bookBusyJob = busyJob;
        if(bookBusyJob !=null){
            bookBusyJob.cancel(null);
        }
        busyJob = launchWhenCreated;

    }
}
