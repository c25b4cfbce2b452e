/*
 * Runs store.process on the items under a fresh mutex. That mutex stays listed in the owner's
 * cache for as long as the call runs.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ListTrackingMutexLambda<T>(
    private val owner: DestinationStore,
    private val items: List<T>,
    private val block: (List<T>) -> List<T>
) {
    suspend operator fun invoke(store: StoreRepository): List<T> {
        val holder = owner.cache
        val mutex = Mutex()
        // The shared list of active mutexes is changed only while holding the holder's own mutex.
        holder.mutex.withLock { holder.activeMutexes().add(mutex) }
        return try {
            mutex.withLock { store.process(items, block) }
        } finally {
            // This is in finally, so the mutex is unregistered even when process throws or the
            // coroutine is cancelled.
            holder.mutex.withLock { holder.activeMutexes().remove(mutex) }
        }
    }
}
