/*
 * Debounces the upstream flow into downstream by pairing a producer coroutine with a select loop.
 * The loop holds one pending value in lastValue: null means nothing is pending, and
 * FlowMarkers.DONE ends the loop.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

/**
 * Emits the latest upstream value once 100 ms pass without a newer one.
 */
class DebounceCollector<T>(
        private val scope: DispatchFunction2,
        private val timeoutPolicy: Flow<T>
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(collectorScope: CoroutineScope, downstream: FlowCollector<T>) {
        // Null upstream values travel through the channel as FlowMarkers.NULL.
        val values = collectorScope.produce<Any> {
            // The marker is needed because getOrNull below returns null for a closed channel, so a
            // real null would read as end of input.
            timeoutPolicy.collect { value -> send(value ?: FlowMarkers.NULL) }
        }
        var lastValue: Any? = null
        while (lastValue !== FlowMarkers.DONE) {
            var timeoutMillis = 0L
            if (lastValue != null) {
                timeoutMillis = 100L
                require(timeoutMillis >= 0L) { "Debounce timeout should not be negative" }
                if (timeoutMillis == 0L) {
                    downstream.emit((if (lastValue === FlowMarkers.NULL) null else lastValue) as T)
                    lastValue = null
                }
            }
            select<Unit> {
                // The timeout is armed only while a value is pending; otherwise select waits on
                // the channel alone.
                if (lastValue != null) {
                    onTimeout(timeoutMillis) {
                        downstream.emit((if (lastValue === FlowMarkers.NULL) null else lastValue) as T)
                        lastValue = null
                    }
                }
                // Each received value replaces the pending one and restarts the 100 ms wait, since
                // the loop re-enters select. Values at 0 and 50 ms emit only the second, at 150
                // ms.
                values.onReceiveCatching { result ->
                    val received = result.getOrNull()
                    if (received != null) {
                        lastValue = received
                    } else {
                        result.exceptionOrNull()?.let { throw it }
                        // On normal close the pending value is flushed before DONE stops the loop;
                        // a failure is rethrown first and drops it.
                        if (lastValue != null) {
                            downstream.emit((if (lastValue === FlowMarkers.NULL) null else lastValue) as T)
                        }
                        lastValue = FlowMarkers.DONE
                    }
                }
            }
        }
    }
}
