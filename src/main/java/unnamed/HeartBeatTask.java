/*
 * Adapts a DefaultHeartBeatController to Callable so it can be handed to anything that runs
 * Callables; call passes the controller to the static method a when taskType is 0 and to d for any
 * other value, returning that result.
 */
package unnamed;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.util.concurrent.Callable;

public final class HeartBeatTask implements Callable {

    public final int taskType;
    public final DefaultHeartBeatController controller;

    public HeartBeatTask(DefaultHeartBeatController controller, int taskType) {
        this.taskType = taskType;
        this.controller = controller;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        DefaultHeartBeatController controller = this.controller;
        switch (taskType) {
            case 0:
                return DefaultHeartBeatController.a(controller);
            default:
                return DefaultHeartBeatController.d(controller);
        }
    }
}
