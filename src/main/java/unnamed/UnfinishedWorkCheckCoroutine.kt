/*
 * A flow retry predicate logs the failure, waits attemptNumber × 30000 ms up to MAX_DELAY_IN_MS
 * (attempt 2 waits 60000 ms), then always retries.
 */
package unnamed

import kotlin.math.min

val check: suspend FlowCollector<*>.(Throwable, Long) -> Boolean = { throwable, attemptNumber ->
    Logger.get().warning(TAG, "Cannot check for unfinished work", throwable)
    val nextDelay = min(
        a = attemptNumber * 30000L,
        b = MAX_DELAY_IN_MS
    )
    delay(nextDelay)
    true
}
