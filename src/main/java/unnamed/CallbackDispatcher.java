/*
 * Reacts to a tracked resource closing in one of two ways, chosen by kind. It either schedules
 * work on a weakly held host's executor, or it releases one open count on a capture session handle
 * and then forwards the close to that handle's own callback.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class CallbackDispatcher implements CompletionCallback2 {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClose(TrackedResource resource) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // The host is reached through a WeakReference. If the host has already been
                // collected, nothing is scheduled.
                ExecutorHost host = (ExecutorHost) ((WeakReference) ((GuardedCloseable) obj).guard).get();
                if (host != null) {
                    host.executor.execute(new DispatchRunnable(host, 29));
                    return;
                }
                return;
            default:
                CaptureSessionHandle captureSessionHandle = (CaptureSessionHandle) obj;
                CompletionCallback2 completionCallback2;
                synchronized (captureSessionHandle.lock) {
                    int i2 = captureSessionHandle.openCount - 1;
                    captureSessionHandle.openCount = i2;
                    // The handle closes only after it was asked to close and the last open
                    // resource is gone. For example, openCount 1 with closed set drops to 0, and
                    // the handle closes.
                    if (captureSessionHandle.closed && i2 == 0) {
                        captureSessionHandle.close();
                    }
                    completionCallback2 = captureSessionHandle.closeCallback;
                }
                // The callback is read under the lock but invoked after the lock is released, so
                // it runs without holding it.
                if (completionCallback2 != null) {
                    completionCallback2.onClose(resource);
                }
                return;
        }
    }
}
