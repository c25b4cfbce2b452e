/*
 * Holds actions queued until drain is called, then runs them in insertion order and empties the
 * list. The lock guards both the started flag and the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredActionQueue
{
    public boolean started;
    public final Executor executor;
    public final Object lock;
    public final ArrayList pendingActions;

    public DeferredActionQueue(Executor executor, ActionHandler activityManager) {
        executor.getClass();
        this.executor = executor;
        this.lock = new Object();
        this.pendingActions = new ArrayList();
    }

    public final void drain() {

        synchronized (lock) {
            this.started = true;
            // Each action runs on the calling thread, in list order, while the lock is held.
            for (Function0 action : (ArrayList<Function0>) pendingActions) {
                action.invoke();
            }
            // The list is cleared only after the loop, so if an action throws, every entry stays
            // queued, including those already run.
            pendingActions.clear();
            Unit unit = Unit.INSTANCE;
        }
    }
}
