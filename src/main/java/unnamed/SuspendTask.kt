package unnamed

import com.rb.rocketbook.ui.StartupActivity
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * One suspend lambda type backs many unrelated blocks. `kind` picks the body, and
 * `captured`/`target` hold that body's two inputs. (Only StartupActivity's block, kind 24, is in
 * the build; the other kinds are in SuspendTaskPendingRoles, in their compiled state-machine form.)
 */
class SuspendTask(
    private val captured: Any?,
    private val target: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            24 -> {
                AppLog.log.info("singleLoad started")
                val activity = captured as StartupActivity
                // Load failures are turned into a Result so they can be logged here, not
                // thrown.
                val outcome = runCatching { activity.handleStartup() }
                val error = outcome.exceptionOrNull()
                // Cancellation still propagates and is never logged as a load failure.
                if (error != null && error is CancellationException) {
                    throw error
                }
                val loaded = target as AtomicBoolean
                // The flag is set only when loading succeeded.
                if (outcome.isSuccess) {
                    loaded.set(true)
                }
                outcome.exceptionOrNull()?.let {
                    AppLog.log.error(it, "failed to load app")
                }
            }
            else -> error("kind $kind is in SuspendTaskPendingRoles, not in the build")
        }
    }
}
