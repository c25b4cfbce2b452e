/*
 * Runs one of three WorkController actions, chosen by task id: 0 starts, 1 updates, and any other
 * id closes the session if there is one. In that last case, signal is released only when pending
 * was already null, and pending is then cleared.
 */
package unnamed;

public final class TaskRunnable3 implements Runnable {

    public final int taskId;
    public final WorkController owner;

    public TaskRunnable3(WorkController controller, int taskId) {
        this.taskId = taskId;
        this.owner = controller;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        WorkController controller = this.owner;
        switch (taskId) {
            case 0:
                controller.start();
                return;
            case 1:
                controller.update();
                return;
            default:
                WorkSession session = controller.session;
                if (session != null) {
                    session.close();
                }
                if (controller.pending == null) {
                    controller.signal.release();
                }
                controller.pending = null;
                return;
        }
    }
}
