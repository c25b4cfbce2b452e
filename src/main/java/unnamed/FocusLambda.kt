package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Takes a touch outside the focused view of a dialog (EdgeToEdgeBottomSheetDialog, kind 26): the
 * soft keyboard of the view's window is hidden and the view loses focus, as BusyActivityCallback
 * does for the activity.
 */
class FocusLambda(private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }
}
