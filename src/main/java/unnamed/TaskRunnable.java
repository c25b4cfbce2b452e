/*
 * Refreshes a DeferredTask; id 0 first clears the task's pending field, and every other id only
 * refreshes.
 */
package unnamed;

public final class TaskRunnable implements Runnable {
  public final int id;
  public final DeferredTask task;

  public TaskRunnable(DeferredTask deferredTask, int i) {
    this.id = i;
    this.task = deferredTask;
  }

  @Override
  public final void run() {
    switch (this.id) {
      case 0:
        this.task.pending = null;
        this.task.refresh();
        break;
      default:
        this.task.refresh();
        break;
    }
  }
}
