package unnamed

import android.view.View

/**
 * BusyDialogActivity's callbacks. Kinds 0 (restore) and 2 (save) turn a field name into its
 * saved-state key, prefixed with the activity's unique id; kind 1 takes a touch outside the focused
 * view: the keyboard is hidden and the view loses focus.
 */
class BusyActivityCallback(private val activity: BusyDialogActivity, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        if (kind == 1) {
            val view = arg as View
            KeyboardUtils.hideKeyboard(activity, view)
            view.clearFocus()
            return Unit
        }
        return "${activity.uniqueActivityId}_$arg"
    }
}
