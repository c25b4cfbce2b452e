/*
 * One holder with a volatile value and a source field, reused by three independent uses.
 * getDiskCache and get create the value once under double-checked locking. setState instead treats
 * value as the current ConnectionState and source as a list of pending tasks. An instance should
 * serve only one of these roles, because each casts the same fields to a different type.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public final class LazyDiskCacheHolder implements ValueSupplier {

  public volatile Object value;
  public Object source;

  public LazyDiskCacheHolder(Object source) {
    this.source = source;
  }

  public LazyDiskCacheHolder() {
  }

  public DiskCache getDiskCache() {
    // The unsynchronized check is the fast path. The recheck under the lock stops two threads from
    // both building a cache.
    if ((DiskCache) value == null) {
      synchronized (this) {
        if ((DiskCache) value == null) {
          final StreamExecutor builder = (StreamExecutor) source;
          File cacheDir = ((CacheDirContextHolder) builder.holder).context.getCacheDir();
          DiskCacheImpl diskCache = null;
          File downloadDirectory;
          if (cacheDir == null) {
            downloadDirectory = null;
          } else {
            downloadDirectory = new File(cacheDir, "image_manager_disk_cache");
          }
          // The cache is built only if the directory exists or can be created. Otherwise diskCache
          // stays null and the fallback below is used.
          if (downloadDirectory != null
              && (downloadDirectory.isDirectory() || downloadDirectory.mkdirs())) {
            long maxSize = builder.maxSize;
            diskCache = new DiskCacheImpl();
            diskCache.onExecutor = new HashCode(/* value= */ 19);
            diskCache.onRecord = downloadDirectory;
            diskCache.matchingEntryId = maxSize;
            diskCache.onCreateJwk = new DocumentStore(/* value= */ 2);
          }
          value = diskCache;
        }

        // Reached when there is no cache dir or mkdirs failed, so value is never left null on
        // return.
        if ((DiskCache) value == null) {
          // No usable cache directory: fall back to a cache that stores nothing on disk.
          value = new IdentifierAvailabilityService(/* value= */ 25);
        }
      }
    }

    return (DiskCache) value;
  }

  public void setState(ConnectionState newState) {
    Preconditions2.checkNotNull(newState, "newState");
    // Setting the same state again does nothing. Once SHUTDOWN is reached, no later state is
    // accepted.
    if ((ConnectionState) value == newState || (ConnectionState) value == ConnectionState.SHUTDOWN) {
      return;
    }
    value = newState;
    Object savedPendingTasks = source;
    if (((ArrayList) savedPendingTasks).isEmpty()) {
      return;
    }

    // The list is swapped out before the tasks run, so tasks queued during execution land in the
    // new list and are not run now.
    source = new ArrayList();

    for (PendingTask task : (ArrayList<PendingTask>) savedPendingTasks) {
      task.executor.execute(task.runnable);
    }
  }

  @Override
  public Object get() {
    // Reading the volatile field once into a local avoids a second read after publication.
    Object localValue = value;
    if (localValue == null) {
      synchronized (this) {
        localValue = value;
        if (localValue == null) {
          localValue = ((ValueSupplier) source).get();
          ArgumentChecks.checkNotNull(localValue, "Argument must not be null");
          value = localValue;
        }
      }
    }
    return localValue;
  }
}
