/*
 * Suspends the calling coroutine for the stored duration when run is called.
 */
package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.delay

internal class DelayLambda(
    private val duration: Duration
) {
    suspend fun run() = delay(duration)
}
