/*
 * Initializes the welcome fragment's dependencies, then waits out the rest of two seconds before
 * setting welcomeShownFlow to true.
 */
package unnamed

import com.rb.rocketbook.ui.home.ftue.FtueWelcomeFragment
import kotlin.math.ceil
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlinx.coroutines.delay

internal class FtueWelcomeDelayLambda(
    private val fragment: FtueWelcomeFragment
) {
    suspend fun run() {
        val startTime = TimeSource.Monotonic.markNow()
        // The time mark is taken before this call, so initialization time counts toward the two
        // seconds.
        fragment.welcomeDependency.initAll()
        // Wait out whatever is left of two seconds since the start.
        val elapsed = ceil(startTime.elapsedNow().toDouble(DurationUnit.NANOSECONDS)).toLong().nanoseconds
        // If initAll took 0.5 s, this waits 1.5 s. If it took over 2 s, the duration is negative
        // and delay returns at once.
        delay(2.seconds - elapsed)
        fragment.welcomeShownFlow.value = true
    }
}
