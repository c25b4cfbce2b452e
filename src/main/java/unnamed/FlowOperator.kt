/*
 * Picks a collect behaviour by the integer kind fixed at construction, with source as the upstream
 * and extra as the operator argument. Most branches wrap the downstream collector around extra and
 * collect source through it. Others run a lambda before collecting, handle or retry failures, stop
 * early on their own abort, or combine an array of flows. Both fields are cast inside collect, so
 * a kind paired with the wrong source or extra types fails only when collected.
 */
package unnamed

import android.view.View
import com.rb.rocketbook.ui.home.history.HistoryFragment
import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment
import com.rb.rocketbook.ui.preview.PreviewFragment
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Flow whose collect behaviour is selected by [kind]; [source] is the upstream
 * and [extra] the operator's argument.
 */
class FlowOperator : tb3 {

    /**
     * Values 0 through 13 each have their own branch; any other value falls to the final branch.
     */
    @JvmField
    val kind: Int

    @JvmField
    val source: Any?

    @JvmField
    val extra: Any?

    constructor(action: IndexedFlowLambda?, upstream: yj8?) {
        // This constructor always yields kind 1, storing the action as extra.
        this.kind = 1
        this.extra = action
        this.source = upstream
    }

    /**
     * Pairs of kind and field types are not checked here; mismatches surface as cast failures in
     * collect.
     */
    constructor(source: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.source = source
        this.extra = extra
    }

    override suspend fun collect(collector: vb3) {
        when (kind) {
            0 -> {
                val flow = source as tb3
                flow.collect(FilteredCollector(collector, extra as ElementHandler, 0))
            }
            1 -> {
                // The action receives a collector tied to the current coroutine context. The
                // finally releases it even if the action throws, and only afterwards is the
                // upstream collected, so the action's emissions come before the upstream's.
                val scopedCollector = CollectScope(collector, coroutineContext)
                try {
                    (extra as IndexedFlowLambda).invoke(scopedCollector)
                } finally {
                    scopedCollector.releaseIntercepted()
                }
                val flow = source as tb3
                flow.collect(collector)
            }
            2 -> {
                // A null result means the upstream completed without failure; otherwise the
                // handler gets the collector and the failure.
                val throwable = DebouncedIntLen.Await(source as tb3, collector)
                if (throwable != null) {
                    (extra as CatchHandler).invoke(collector, throwable)
                }
            }
            3 -> {
                // The count starts at 0: the first failure is offered to the predicate with
                // attempt 0, the second with 1. A false answer rethrows that failure, and a clean
                // run breaks the loop.
                var attempt = 0L
                while (true) {
                    val throwable = DebouncedIntLen.Await(source as RetryableFlow, collector)
                    if (throwable == null) break
                    if (!(extra as RetryPredicate).invoke(collector, throwable, attempt)) {
                        throw throwable
                    }
                    attempt++
                }
            }
            4 -> {
                // A new holder is made on each collect, so separate collections share no state.
                val state = StateHolder()
                val targetFlow = source as FlowOperator
                targetFlow.collect(ZipCollector(state, collector, extra as ZipTransform))
            }
            5 -> {
                val deltaHandler = FilteredCollector(extra as RealmCountCoroutine, collector)
                try {
                    (source as FlowOperator).collect(deltaHandler)
                } catch (exception: AbortFlowException) {
                    // Only an abort raised by this collector ends the flow quietly.
                    if (!(exception.owner === deltaHandler)) throw exception
                    // After its own abort is swallowed, the coroutine context is checked before
                    // returning.
                    AssetsHolder.checkActive(coroutineContext)
                }
            }
            6 -> {
                val flow = source as tb3
                flow.collect(FilteredCollector(collector, extra as Function2<*, *, *>, 2))
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                Preconditions2.combineFlows(
                    collector,
                    CombineDefaults.arrayFactory,
                    CatchHandler(null, extra as CombineTransform),
                    source as Array<tb3>
                )
            }
            8 -> {
                val flow = source as FlowOperator
                flow.collect(FilteredCollector(collector, extra as HistoryFragment, 3))
            }
            9 -> {
                val flow = source as BroadcastFlow
                flow.collect(FilteredCollector(collector, extra as ValueObserver, 4))
            }
            10 -> {
                val flow = source as tb3
                flow.collect(FilteredCollector(collector, extra as PreviewConfirmationFragment, 5))
            }
            11 -> {
                val flow = source as tb3
                flow.collect(PreviewCollector(collector, extra as PreviewFragment, 0))
            }
            12 -> {
                val flow = source as CombinedFlow
                flow.collect(PreviewCollector(collector, extra as PreviewFragment, 1))
            }
            13 -> {
                val flow = source as tb3
                flow.collect(FilteredCollector(collector, extra as View, 6))
            }
            else -> {
                val flow = source as yj8
                flow.collect(TransformingCollector(collector, extra as WorkflowVisibilityStore))
            }
        }
    }
}
