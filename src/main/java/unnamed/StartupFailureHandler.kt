package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * StartupActivity's launcher for the sync that AppInitializer.initAll starts: the sync runs on the
 * activity's scope, so startup goes on without waiting for it; a failure is logged.
 */
class StartupFailureHandler(
    private val owner: LifecycleOwner,
    private val completion: Any?,
    private val kind: Int,
) : suspend (suspend CoroutineScope.() -> Unit) -> Unit {
    override suspend fun invoke(block: suspend CoroutineScope.() -> Unit) {
        owner.lifecycleScope.launch {
            runCatching { block() }.onFailure { AppLog.e(it, "startup sync failed") }
        }
    }
}
