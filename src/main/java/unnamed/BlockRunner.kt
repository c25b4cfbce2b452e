/*
 * Runs a block through a StoreRepository's withList while holding a new Mutex, which is listed in
 * the shared cache's active-lock set for the whole run. The cache's own mutex guards each add and
 * each remove.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

class BlockRunner(
    private val registry: DestinationStore,
    private val block: (List<Any>) -> List<Any>
) {
    suspend fun StoreRepository.run(): List<Any> {
        val source = registry.cache
        val lock = Mutex()
        // Register this run's lock with the shared cache while the block is running.
        source.mutex.lock()
        try {
            source.activeLocks().add(lock)
        } finally {
            source.mutex.unlock()
        }
        try {
            lock.lock()
            try {
                return withList(block)
            } finally {
                lock.unlock()
            }
        } finally {
            // This removal runs even when withList throws, so a failed run leaves no lock behind
            // in the shared set.
            source.mutex.lock()
            try {
                source.activeLocks().remove(lock)
            } finally {
                source.mutex.unlock()
            }
        }
    }
}
