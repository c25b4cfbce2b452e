/*
 * Runs one torch step of a flash capture task, picked by kind. apply with kind 0 turns the torch
 * on, and kind 2 resets it. Kind 1 passes a kind-4 copy of this object to
 * AbstractQueueUpdater.toFuture. Any other kind waits for a camera result check under a time
 * limit. preCapture sets flash mode 2 only when the task's torch state says it is required, and it
 * completes the completer with null in both branches.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;

public final class CameraTorchTask implements Function23, FutureOwner {

    public final int kind;
    public final FlashCaptureTask task;

    public CameraTorchTask(FlashCaptureTask task, int kind) {
        this.kind = kind;
        this.task=task;
    }

    @Override
    public ListenableFuture apply(Object unused) {
        switch (kind) {
            case 0:
                return task.cameraControl.torchControl.setActive(true);
            case 1:
                return AbstractQueueUpdater.toFuture(new CameraTorchTask(task, 4));
            case 2:
                return task.cameraControl.torchControl.reset();
        }
        ScheduledExecutorService scheduledExecutorService=task.scheduler;
        ListenerRegistry cameraControlInternal=task.cameraControl;
        ResultCheck resultCheck=new ResultCheck(2);
        // The checker is registered on the camera control before the wait starts, so that results
        // arriving right away are not missed.
        ThreeAResultChecker aeBlock=new ThreeAResultChecker(resultCheck);
        cameraControlInternal.addResultListener(aeBlock);
        DispatchRunnable2 removeListener=new DispatchRunnable2(cameraControlInternal, aeBlock, 0);
        CameraExecutor executor = cameraControlInternal.executor;
        CompletionFuture awaitTrigger = aeBlock.completion;
        // removeListener is built from the same control and checker, and runs on the camera
        // executor once the checker's completion finishes.
        awaitTrigger.delegate.addListener(removeListener, executor);
        // The returned future comes from a TimeoutResolver over that completion, with limit 2000
        // on the task's scheduler, and not from the completion itself.
        return AbstractQueueUpdater.toFuture(new TimeoutResolver(awaitTrigger, scheduledExecutorService, 2000L, 1));
    }

    @Override
    public Object preCapture(CallbackToFutureAdapter.Completer completer) {
          FlashCaptureTask flashTask=task;
        if (!flashTask.torchState.isRequired()) {
            completer.set(null);
        } else {
            d8a.A("Camera2CapturePipeline", "ScreenFlashTask#preCapture: enable torch");
              ListenerRegistry cameraControlInternal = flashTask.cameraControl;
            cameraControlInternal.setFlashMode(2);
            completer.set(null);
        }
        return "EnableTorchInternal";
    }
}
