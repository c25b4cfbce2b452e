package unnamed

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

object FocusTouchHelper {

    /**
     * A touch that goes down outside the focused view's bounds on screen is handed to onOutside
     * with that view; touches inside it are left alone.
     */
    @JvmStatic
    fun dispatchOutsideTouch(focused: View, event: MotionEvent, onOutside: (View) -> Any?) {
        if (event.actionMasked != MotionEvent.ACTION_DOWN) return
        val bounds = Rect()
        focused.getGlobalVisibleRect(bounds)
        if (!bounds.contains(event.rawX.toInt(), event.rawY.toInt())) {
            onOutside(focused)
        }
    }
}
