/*
 * Runs a wrapped task in a mode picked at construction. Depending on the mode, it first sets the
 * thread priority, logs exceptions instead of passing them on, or simply runs the task.
 */
package unnamed;

public final class PriorityRunnable2 implements Runnable {
    public final Runnable task;
    public final int mode;

    public PriorityRunnable2(int mode, Runnable task) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run(){
        int priority = this.mode;
        Runnable task = this.task;
        switch (priority) {
            case 0:
                // In android.os.Process, priority 10 is the background level, below the default
                // level of 0.
                android.os.Process.setThreadPriority(10);
                task.run();
                break;
            case 1:
                try {
                    // Mode 1 catches only Exception, so an Error still propagates; a caught
                    // exception is logged and the run ends.
                    task.run();
                } catch (Exception e) {
                    ScanLauncher.logError(e, "Executor", "Background execution failure.");
                }
                break;
            case 2:
                task.run();
                break;
            case 3:
                task.run();
                break;
            // Any mode outside 0 to 3 resets the thread to the default priority 0 before running
            // the task.
            default:
                android.os.Process.setThreadPriority(0);
                task.run();
                break;
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            // Only mode 2 reports the wrapped task's own string.
            case 2:
                return this.task.toString();
            default:
                return super.toString();
        }
    }
}
