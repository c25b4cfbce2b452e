/*
 * Runnable that performs one of three actions on a TaskHost, chosen by the id given at
 * construction: update it, reschedule it unless released, or mark it finished.
 */
package unnamed;

public final class RunnableDispatcher implements Runnable {
    public final int actionId;
    public final TaskHost host;

    public RunnableDispatcher(TaskHost taskHost, int i) {
        this.actionId = i;
        this.host = taskHost;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.actionId;
        TaskHost taskHost = this.host;
        switch (i) {
            case 0:
                taskHost.update();
                return;
            case 1:
                // A released host is not scheduled again, so this task stops once the host is
                // released.
                if (!taskHost.released) {
                    TaskScheduler scheduler = taskHost.scheduler;
                    scheduler.getClass();
                    scheduler.schedule(taskHost);
                }
                return;
            default:
                taskHost.finished = true;
                return;
        }
    }
}
