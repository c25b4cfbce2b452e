/*
 * Feeds one view property into the receiver as it changes, until the collector closes.
 * requestState chooses the property: 0 visibility, 1 measured height, 2 measured width, 3 start
 * padding, 4 top padding, and any other value the sum of child measured widths. Every branch sends
 * the current value through g first, then registers a listener for later changes, then suspends in
 * awaitCloseCoroutine, whose block unregisters that listener on close.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

suspend fun xy6<Any>.measureView(requestState: Int, view: View) {
    when (requestState) {
        0 -> {
            // A listener added to a dead observer would throw, so registration is skipped then;
            // the current visibility is still sent.
            val globalLayoutListener = VisibilityListener(this, view)
            g(view.visibility == View.VISIBLE)
            val viewTreeObserver = view.viewTreeObserver
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            }
            // Reads view.viewTreeObserver again rather than reusing the earlier reference, since a
            // view can hand out a different observer after it is attached.
            awaitCloseCoroutine { view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener) }
        }

        1 -> {
            val listener = LayoutChangeListenerAdapter(ViewMeasureListener(this, view, 0), 0)
            val measuredHeight = view.measuredHeight
            g(measuredHeight)
            view.addOnLayoutChangeListener(listener)
            awaitCloseCoroutine { view.removeOnLayoutChangeListener(listener) }
        }

        2 -> {
            val listener = LayoutChangeListenerAdapter(ViewMeasureListener(this, view, 1), 0)
            val measuredWidth = view.measuredWidth
            g(measuredWidth)
            view.addOnLayoutChangeListener(listener)
            awaitCloseCoroutine { view.removeOnLayoutChangeListener(listener) }
        }

        3 -> {
            val listener = LayoutChangeListenerAdapter(ViewMeasureListener(this, view, 2), 0)
            val paddingLeftOrStart = view.paddingStart
            g(paddingLeftOrStart)
            view.addOnLayoutChangeListener(listener)
            awaitCloseCoroutine { view.removeOnLayoutChangeListener(listener) }
        }

        4 -> {
            val listener = LayoutChangeListenerAdapter(ViewMeasureListener(this, view, 3), 0)
            val paddingTop = view.paddingTop
            g(paddingTop)
            view.addOnLayoutChangeListener(listener)
            awaitCloseCoroutine { view.removeOnLayoutChangeListener(listener) }
        }

        else -> {
            val listener = LayoutChangeListenerAdapter(ViewMeasureListener(this, view, 4), 0)
            // Throws ClassCastException if requestState is outside 0 to 4 but the view is not a
            // ViewGroup.
            val group = view as ViewGroup
            var totalMeasureWidth = 0

            for (index in 0 until group.childCount) {
                val child = group.getChildAt(index)
                // A null child stops everything before any value is sent or listener added.
                // Otherwise widths 100, 50 and 30 send 180.
                if (child == null) {
                    Failures.missingChild()
                    return
                }

                totalMeasureWidth += child.measuredWidth
            }

            g(totalMeasureWidth)
            view.addOnLayoutChangeListener(listener)
            awaitCloseCoroutine { view.removeOnLayoutChangeListener(listener) }
        }
    }
}
