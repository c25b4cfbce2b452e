package unnamed

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** Flows of view geometry, fed by layout changes. */
object ViewFlows {

    /**
     * The view's bounds in its parent: the current ones at once when it is laid out, then after
     * every layout change, until the collector stops.
     */
    @JvmStatic
    fun layoutChanges(view: View): Flow<Rect> = callbackFlow {
        val listener = View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            trySend(Rect(left, top, right, bottom))
        }
        if (view.isLaidOut) trySend(Rect(view.left, view.top, view.right, view.bottom))
        view.addOnLayoutChangeListener(listener)
        awaitClose { view.removeOnLayoutChangeListener(listener) }
    }

    /** One Unit per click on the view, until the collector stops (the click listener is then cleared). */
    @JvmStatic
    fun clicks(view: View): Flow<Unit> = callbackFlow {
        view.setOnClickListener { trySend(Unit) }
        awaitClose { view.setOnClickListener(null) }
    }
}

fun View.boundsFlow(): Flow<Rect> = ViewFlows.layoutChanges(this)

/** The view's height after each layout, repeated values dropped. */
fun View.heightFlow(): Flow<Int> = ViewFlows.layoutChanges(this).map { it.height() }.distinctUntilChanged()

/** The two flows combined by [transform] (kotlinx combine); [flags] is unused. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun <A, B, R> CombinedFlow(first: Flow<A>, second: Flow<B>, transform: suspend (A, B) -> R, flags: Int = 0): Flow<R> =
    combine(first, second, transform)

/**
 * Collects this flow into [collector] while [owner] is at least STARTED: collection stops below
 * STARTED, starts again on the next start, and ends when the owner is destroyed.
 */
fun <T> Flow<T>.collectIn(owner: LifecycleOwner, collector: FlowCollector<T>): Job =
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) { collect(collector) }
    }
