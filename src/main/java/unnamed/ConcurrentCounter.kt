/*
 * Implements CoroutineHandle with a counter and a lock. awaitValue reads and collectFlow
 * increments the AtomicInteger held in counter.delegate. awaitMap runs a block while holding the
 * lock, and awaitFold only tries to take it. getScope returns the same sharedFlow object on every
 * call.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

class ConcurrentCounter(name: String) : CoroutineHandle {
    private val mutex = Ownership.createDisabled()

    private val counter = TaggedDelegate(7)

    private val sharedFlow = FlowCollectorAdapter(SessionSettingsContinuation(2, null, 3), 4)

    override suspend fun awaitValue(): Any {
        return (counter.delegate as AtomicInteger).get()
    }

    override suspend fun awaitMap(transform: suspend () -> Any?): Any?
    {
        // lock() may suspend until the lock is free, and the finally releases it even when
        // transform throws, so a failing block cannot leave it held.
        mutex.lock()
        try {
            return transform()
        } finally {
            mutex.unlock(null)
        }
    }

    override suspend fun collectFlow(): Any
    {
        // The value is raised by one and the new value is returned, e.g. 5 becomes 6 and 6 is
        // returned.
        return (counter.delegate as AtomicInteger).incrementAndGet()
    }

    override suspend fun awaitFold(operation: suspend (Boolean) -> Any?): Any? {
        // The operation gets whether the lock was taken without waiting, and the lock is released
        // afterwards only when it was taken here.
        val z = mutex.tryLock(null)
        try {
            return operation(z)
        } finally {
            if (z) {
                mutex.unlock(null)
            }
        }
    }

    override fun getScope(): Flow2<*> {
        return sharedFlow
    }
}
