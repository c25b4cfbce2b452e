/*
 * Builds the invalidation tracking for a database holder. The ObserverTracker runs on the holder's
 * query executor and calls back into notifyInvalidatedObservers with a set of tables. Refresh and
 * fetch tasks share this object. The tracker's callback is installed last, once every other field
 * is set.
 */
package unnamed;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class TableInvalidationTracker {
    public final StateFlowHolder database;
    public final ValueFactory fetchTask;
    public final ReentrantLock lock;
    public final ObserverTracker observerTracker;
    public final ValueFactory refreshTask;
    public final Object syncLock;
    public final LinkedHashMap viewTables;

    public TableInvalidationTracker(StateFlowHolder stateFlowHolder, LinkedHashMap linkedHashMap, LinkedHashMap linkedHashMap2, String... strArr) {
        this.database = stateFlowHolder;
        // The function reference points at this class's notifyInvalidatedObservers(Set), so
        // invalidated tables are handed back to this tracker.
        this.observerTracker = new ObserverTracker(stateFlowHolder, linkedHashMap, linkedHashMap2, strArr, stateFlowHolder.queryExecutor, new FunctionRef(1, this, TableInvalidationTracker.class, "notifyInvalidatedObservers", "notifyInvalidatedObservers(Ljava/util/Set;)V", 0, 2));
        this.viewTables = new LinkedHashMap();
        this.lock = new ReentrantLock();
        this.refreshTask = new ValueFactory(this, 22);
        this.fetchTask = new ValueFactory(this, 23);
        Collections.newSetFromMap(new IdentityHashMap()).getClass();
        this.syncLock = new Object();
        // The callback is attached only after the lock and tasks exist, so it never sees them
        // unset.
        this.observerTracker.callback = new LambdaDispatcher2(this, 23);
    }
}
