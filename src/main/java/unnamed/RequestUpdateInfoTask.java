/*
 * Task body with two modes fixed by the constructor used. Mode 0 asks the update service client
 * for update info on the manager's package, sending a request built from the string and a callback
 * that carries the completion source. A RemoteException is logged when error logging is enabled
 * and then set on that source as a RuntimeException. Mode 1, under the service manager's lock,
 * records the completion source as pending, attaches a completion listener, increments the
 * connection count and executes the wrapped task.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RequestUpdateInfoTask extends AbstractTask {
    // 0: request update info, otherwise: run on the connected service
    public final int variant;
    /**
     * An UpdateManager in mode 0 or a RemoteServiceManager in mode 1; the casts in execute depend
     * on this pairing.
     */
    public final Object owner;
    /**
     * Mode 0 holds the request string; mode 1 holds the nested task to execute.
     */
    public final Object argument;
    public final TaskCompletionSource completer;

    public RequestUpdateInfoTask(UpdateManager updateManager, TaskCompletionSource taskCompletionSource, String str, TaskCompletionSource taskCompletionSource2) {
        super(taskCompletionSource);
        this.variant = 0;
        this.owner = updateManager;
        this.argument = str;
        this.completer = taskCompletionSource2;
    }

    @Override
    public final void execute() {
        switch (variant) {
            case 0: {
                TaskCompletionSource taskCompletionSource = this.completer;
                UpdateManager updateManager = (UpdateManager) this.owner;
                String str = (String) this.argument;
                try {
                    UpdateService updateService = updateManager.service;
                    updateService.client.requestUpdateInfo(updateManager.packageName, UpdateManager.buildRequest(updateManager, str), new ResultCallback(updateManager, taskCompletionSource, str));
                } catch (RemoteException e) {
                    TaskLogger taskLogger = UpdateManager.LOGGER;
                    Object[] objArr = {str};
                    TaskLogger item = taskLogger;
                    // Level 6 is Log.ERROR, so the message is formatted only when error logging is
                    // enabled for the tag.
                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e("PlayCore", TaskLogger.formatMessage(item.tag, "requestUpdateInfo(%s)", objArr), e);
                    }
                    // trySetException has no effect if the source is already complete, so a late
                    // failure cannot replace an earlier result.
                    taskCompletionSource.trySetException(new RuntimeException(e));
                }
                return;
            }
            default:
                // Holding the manager's lock keeps the pending-list add, the listener attach and
                // the count update together.
                synchronized (((RemoteServiceManager) this.owner).lock) {
                    RemoteServiceManager manager = (RemoteServiceManager) this.owner;
                    TaskCompletionSource taskCompletionSource = this.completer;
                    manager.pendingTasks.add(taskCompletionSource);
                    taskCompletionSource.getTask().addOnCompleteListener(new CompletionListener(manager, taskCompletionSource, 3));
                    // getAndIncrement returns the previous value, so the debug line appears only
                    // from the second call onward; a count of 0 becomes 1 without logging, and a
                    // count of 1 becomes 2 and logs.
                    if (((RemoteServiceManager) this.owner).connectionCount.getAndIncrement() > 0) {
                        ((RemoteServiceManager) this.owner).logger.debug("Already connected to the service.");
                    }
                    RemoteServiceManager.executeTask((RemoteServiceManager) this.owner, (RequestUpdateInfoTask) this.argument);
                }
                return;
        }
    }

    public RequestUpdateInfoTask(RemoteServiceManager manager, TaskCompletionSource taskCompletionSource, TaskCompletionSource taskCompletionSource2, RequestUpdateInfoTask task) {
        super(taskCompletionSource);
        this.variant = 1;
        this.owner = manager;
        this.completer = taskCompletionSource2;
        this.argument = task;
    }
}
