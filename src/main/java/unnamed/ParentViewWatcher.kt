package unnamed

import android.view.View
import android.view.ViewParent

// Yields every ancestor of the view for as long as the ancestor is itself a View.
internal suspend fun SequenceScope<ViewParent>.yieldParent(view: View) {
    var parent = view.parent
    // Stops at the first parent that is not a View, or at null.
    while (parent is View) {
        yield(parent)
        parent = parent.parent
    }
}
