package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager

/** [value] in the TypedValue unit [unit] (e.g. 2 = COMPLEX_UNIT_SP), in pixels for this view's display. */
fun View.resolveFloatDimen(value: Float, unit: Int): Float =
    TypedValue.applyDimension(unit, value, resources.displayMetrics)

/** The child [id] no longer takes focus. */
fun View.disableFocusById(id: Int) {
    findViewById<View>(id)?.apply {
        isFocusable = false
        isFocusableInTouchMode = false
    }
}

/** Opens the soft keyboard on [view]. */
fun showKeyboard(context: Context, view: View) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/** Hides the soft keyboard of [view]'s window. */
fun hideKeyboard(context: Context, view: View) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}
