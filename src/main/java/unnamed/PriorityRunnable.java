/*
 * Wraps a task so the running thread's priority is raised first: audio priority for mode 0, and -3
 * for any other mode.
 */
package unnamed;

import android.os.Process;

public final class PriorityRunnable implements Runnable {
    public final int mode;
    public final Runnable task;

    public PriorityRunnable(int mode, Runnable task) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public void run() {
        // Sets the calling thread's priority before running the task.
        switch (mode) {
            case 0:
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                break;
            default:
                Process.setThreadPriority(-3);
        }
        // The new priority stays on the thread after the task ends.
        task.run();
    }
}
