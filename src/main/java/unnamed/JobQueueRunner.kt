/*
 * Runs a suspend delegate under a source's lock once that source's pending holders are drained.
 * Variant 0 reads the lock state from a CloudFileSync; any other value reads it from a SyncSource.
 */
package unnamed

class JobQueueRunner(
    private val variant: Int,
    private val source: Any,
    private val delegate: suspend (TaskScope) -> Any?
) {
    // Holds the state's mutex, waits until every pending holder has been released once, then runs the delegate.
    private suspend fun runQueue(scope: TaskScope, pending: SourceState): Any? {
        val mutex = pending.mutex as FlowHolderImpl
        mutex.lock()
        try {
            while (true) {
                if (pending.pendingHolders().isEmpty()) {
                    return delegate(scope)
                }
                val holder = ListHelpers.firstOrNull(pending.pendingHolders()) as FlowHolder?
                if (holder != null) {
                    // Locking and releasing at once just waits for whoever currently holds this
                    // holder.
                    holder.lock()
                    holder.unlock(null)
                }
            }
        } finally {
            // Released even when the delegate throws or the coroutine is cancelled.
            mutex.unlock(null)
        }
    }

    suspend fun run(coroutineScope: TaskScope): Any? {
        return when (variant) {
            0 -> runQueue(coroutineScope, (source as CloudFileSync).lockState)
            else -> {
                runQueue(coroutineScope, (source as SyncSource).lockState)
            }
        }
    }

}
