package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment

// What PreviewFragment calls on its filename and tag rows (no class found for them anywhere).

/** A touch on [view] hides the soft keyboard; the view's own click still runs. */
@SuppressLint("ClickableViewAccessibility")
fun Fragment.setupKeyboardDismiss(view: View) {
    view.setOnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_UP) hideKeyboard(v.context, v)
        false
    }
}

/** The add-tag row: tapping it takes the focus from the filename being typed and hides the keyboard. */
class TagInputBinder(row: View) {
    init {
        row.isFocusableInTouchMode = true
        row.setOnFocusChangeListener { v, hasFocus -> if (hasFocus) hideKeyboard(v.context, v) }
    }
}
