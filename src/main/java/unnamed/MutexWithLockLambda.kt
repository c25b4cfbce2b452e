/*
 * Runs the stored action with the given scope as receiver while holding the mutex, and returns the
 * action's result.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class MutexWithLockLambda(
    private val mutex: Mutex,
    private val action: suspend CoroutineScope.() -> Any?
) {
    suspend fun run(receiver: CoroutineScope): Any? {
        return mutex.withLock {
            action(receiver)
        }
    }
}
