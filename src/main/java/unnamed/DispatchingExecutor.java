/*
 * Runs each runnable through the stored target, chosen by mode. Mode 0 casts the target to dz8 and
 * calls its c. Every other mode casts it to ExecutorHolder and enqueues on that holder's executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DispatchingExecutor implements Executor {

    public final int mode;
    public final Object target;

    public DispatchingExecutor(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void execute(Runnable runnable) {
        int mode = this.mode;
        Object target = this.target;
        // The target's type must match the mode, or the cast throws ClassCastException.
        switch (mode) {
            case 0:
                dz8 handler = (dz8) target;
                handler.c(runnable);
                return;
            default:
                ExecutorHolder executorHolder = (ExecutorHolder) target;
                executorHolder.executor.enqueueAndForgetEvenAfterShutdown(runnable);
                return;
        }
    }
}
