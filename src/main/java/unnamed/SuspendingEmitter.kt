package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

/**
 * Tags each value with index, so one channel can tell which source flow sent it.
 */
class SuspendingEmitter(
    val flow: SendChannel<IndexedValue<Any?>>,
    val index: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        this.flow.send(IndexedValue(this.index, value))
        // Give other collectors a chance to run before the next value
        yield()
    }
}
