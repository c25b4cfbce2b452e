/*
 * Forwards recording events to a listener; on a FinalizeEvent it first has the CameraController
 * deactivate this consumer as its recording listener.
 */
package unnamed;

import androidx.camera.view.CameraController;

import java.util.concurrent.Executor;

public final class RecordingStateConsumer implements EventConsumer {
    public final CameraController cameraController;
    public final Executor executor;
    public final EventConsumer listener;

    public RecordingStateConsumer(CameraController controller, Executor executor, EventConsumer listener) {
        this.cameraController = controller;
        this.executor = executor;
        this.listener = listener;
    }

    public void accept(Object value) {
        RecordEvent event = (RecordEvent) value;
        if (event instanceof FinalizeEvent) {
            // Off the main thread the deactivation is handed to the executor, so it may run after
            // the listener has already received the event.
            if (ThreadChecks.isMainThread()) {
                cameraController.deactivateRecordingByListener(this);
            } else {
                IndexedRunnable deactivateTask = new IndexedRunnable(this, 20);
                executor.execute(deactivateTask);
            }
        }
        // Every event, FinalizeEvent included, reaches the wrapped listener.
        listener.accept(event);
    }
}
