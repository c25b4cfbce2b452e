package unnamed

import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

object Timeouts {
    /** Runs [block] for at most [timeout]; a failure or the timeout comes back as a failed Result. */
    @JvmStatic
    suspend fun <T> resultWithin(timeout: Duration, block: suspend () -> T): Result<T> =
        runCatching { withTimeout(timeout) { block() } }
            .onFailure { if (it is CancellationException) currentCoroutineContext().ensureActive() }
}
