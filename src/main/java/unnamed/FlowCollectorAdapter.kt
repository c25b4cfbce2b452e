/*
 * Dispatches collect to one of six paths chosen by mode, casting source to the type that path
 * expects. Modes 0, 2 and 3 wrap the collector in a TransformingCollector with a fixed tag. Mode 1
 * and the default path hand work to suspending helpers on the caller's continuation. Mode 4 runs a
 * suspend lambda against a SafeFlowCollector.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class FlowCollectorAdapter(val source: Any, val mode: Int) : Flow2 {
    override suspend fun collect(collector: vb3) {
        // If source does not match the type that mode expects, the cast throws ClassCastException.
        when (mode) {
            0 -> (source as FlowOperator).collect(
                TransformingCollector(collector, 1)
            )
            1 -> {
                val task = SuspendTask2((source as DebounceCollector), collector, null, 19)
                // Runs the task in a scope bound to the caller's continuation
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val scope = ScopeHolder(continuation, continuation.context)
                    val result = ViewBindings.V(scope, true, scope, task)
                    // COROUTINE_SUSPENDED is passed back unchanged, so the caller stays suspended
                    // until the helper resumes the continuation. Any other result means the helper
                    // finished synchronously, and collect returns Unit.
                    if (result === COROUTINE_SUSPENDED) result else Unit
                }
            }
            2 -> (source as CombinedFlow).collect(
                TransformingCollector(collector, 9)
            )
            3 -> (source as RetryFlow).collect(
                TransformingCollector(collector, 10)
            )
            4 -> {
                val safeCollector = SafeFlowCollector(collector, coroutineContext)
                try {
                    (
                        source as suspend vb3.() -> Unit
                    ).invoke(safeCollector)
                } finally {
                    // This runs even if the lambda throws, so the safe collector is released on
                    // every exit.
                    safeCollector.releaseIntercepted()
                }
            }
            else -> {
                val flows = source as Array<Flow2>
                suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                    val result = Preconditions2.y(
                        continuation, collector, FlowArrayMapper(flows, 1), ErrorHandler(
                            3,
                            null, 7
                        ), flows
                    )
                    if (result === COROUTINE_SUSPENDED) result else Unit
                }
            }
        }
    }
}
