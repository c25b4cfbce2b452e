/*
 * Flow collector whose behaviour is fixed by the constructor used. Mode 0 drops any value equal to
 * the last one it passed on, which is tracked in the shared ValueRef. Mode 1 forwards every value
 * and stores any downstream exception in that ValueRef before rethrowing it.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class DistinctCollector<T> : FlowCollector<T> {
    val mode: Int
    val downstream: FlowCollector<T>
    val previous: ValueRef

    constructor(owner: DistinctFlow, previous: ValueRef, downstream: FlowCollector<T>) {
        this.mode = 0
        this.previous = previous
        this.downstream = downstream
    }

    constructor(downstream: FlowCollector<T>, previous: ValueRef) {
        this.mode = 1
        this.downstream = downstream
        this.previous = previous
    }

    override suspend fun emit(value: T) {
        when (this.mode) {
            0 -> {
                // Only pass on values that differ from the last one emitted
                val last = previous.value
                // NotSet.marker means nothing has passed yet, so the first value always goes
                // through.
                if (last === NotSet.marker || last != value) {
                    previous.value = value
                    downstream.emit(value)
                }
            }
            else -> {
                try {
                    downstream.emit(value)
                } catch (e: Throwable) {
                    previous.value = e
                    throw e
                }
            }
        }
    }
}
