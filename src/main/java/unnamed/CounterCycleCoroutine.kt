/*
 * Runs one counter cycle under the shared state's mutex and counts running cycles in activeCount.
 * busyFlag is cleared and doneFlag set before the cycle, so a raised busyFlag afterwards can only
 * come from a set during the run, and it adds a pause that depends on the mode.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean

class CounterCycleCoroutine(
    private val busyFlag: AtomicBoolean,
    private val doneFlag: AtomicBoolean,
    private val stateHolder: CounterState,
    private val cycleMode: CycleMode
) {

    suspend fun run() {
        busyFlag.set(false)
        doneFlag.set(true)
        stateHolder.activeCount.value += 1
        try {
            stateHolder.mutex.lock()
            try {
                stateHolder.runCycle(cycleMode)
            } finally {
                stateHolder.mutex.unlock(null)
            }
            // The flag was raised again while the cycle ran: pause before returning
            if (busyFlag.get()) {
                // Custom waits 400, twice as long as the other two modes.
                when (cycleMode) {
                    CycleMode.Custom -> WorkerFactory.delay(400)
                    CycleMode.FullCycle -> WorkerFactory.delay(200)
                    CycleMode.CycleUntilTopFound -> WorkerFactory.delay(200)
                }
            }
        } finally {
            // This is in finally, so the count drops even when locking, the cycle or the delay
            // throws or is cancelled.
            stateHolder.activeCount.value -= 1
        }
    }
}
