/*
 * Lazily walks a view hierarchy: it yields the root first and then, only for a ViewGroup, every
 * view from a ChildIterator built over it.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

class ViewTreeIterator(val view: View) {
    fun iterate(): Sequence<View> = sequence {
        yield(view)

        if (view is ViewGroup) {
            yieldAll(
                ChildIterator(
                    ChildrenSupplier(
                        view,
                        7
                    )
                )
            )
        }
    }
}
