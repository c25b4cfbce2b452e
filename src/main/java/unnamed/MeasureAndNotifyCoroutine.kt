/*
 * Works in two modes chosen by the constructor. In group mode, it sends the summed measured
 * heights of a ViewGroup's children into a producer channel. It then keeps a layout-change
 * listener attached until that channel closes. In controller mode, it waits one second, logs a
 * message and sends qi1(7) on the given channel; run picks the mode from kind.
 */
package unnamed

import android.view.ViewGroup
import androidx.core.view.children
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay

class MeasureAndNotifyCoroutine private constructor(
    private val kind: Int,
    private val group: ViewGroup?,
    private val controller: dz5?,
    private val channel: ProducerScope<qi1>?
) {

    constructor(group: ViewGroup) : this(0, group, null, null)

    constructor(controller: dz5, channel: ProducerScope<qi1>) : this(1, null, controller, channel)

    // Kind 0 reports the group's height; any other kind sends ConstraintsNotMet after one second.
    suspend fun run(scope: CoroutineScope) {
        when (kind) {
            // The cast requires scope to be a ProducerScope<Int> when kind is 0; any other scope
            // throws ClassCastException.
            0 -> measureAndNotify(scope as ProducerScope<Int>)
            else -> {
                delay(1000L)
                c95.h().d(
                    h2a.a,
                    "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms"
                )
                channel!!.trySend(qi1(7))
            }
        }
    }

    suspend fun measureAndNotify(heights: ProducerScope<Int>) {
        val viewGroup = group!!
        val listener = MeasureLayoutListener(LayoutHeightCallback(heights, viewGroup, 7), 0)

        // For example, children measuring 100 and 250 send 350; an empty group sends 0.
        var sumOfHeights = 0
        for (child in viewGroup.children) {
            sumOfHeights += child.measuredHeight
        }
        heights.trySend(sumOfHeights)

        viewGroup.addOnLayoutChangeListener(listener)

        // Suspends until the channel closes, then detaches the listener.
        heights.awaitClose {
            viewGroup.removeOnLayoutChangeListener(listener)
        }
    }
}
