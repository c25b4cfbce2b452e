/*
 * Wraps another loader so that load and loadAll pass straight through while reload is scheduled on
 * the given executor.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.Executor;

public final class LoadingCacheWrapper extends KeyValueLoader {
   public final KeyValueLoader delegate;
   public final Executor executor;

   public LoadingCacheWrapper(KeyValueLoader delegate, Executor executor) {
      super(0);
      this.delegate = delegate;
      this.executor = executor;
   }

   @Override
   public final Object load(Object key) {
      return this.delegate.load(key);
   }

   @Override
   public final Map loadAll(Iterable keys) throws Exception {
      return this.delegate.loadAll(keys);
   }

   // Runs the delegate's reload on the executor instead of the calling thread.
   @Override
   public final PendingValue reload(Object key, Object oldValue) {
      PendingValueTask task = new PendingValueTask(new ReloadCall(this.delegate, key, oldValue, 0));
      this.executor.execute(task);
      // The task is returned as soon as it is handed to the executor, so it may not have run yet
      // when the caller receives it.
      return task;
   }
}
