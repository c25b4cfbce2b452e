package unnamed

import android.view.View

/** The bound busy dialog views that queued progress updates are applied to. */
class BusyViewHolder(val binding: BusyBinding) {

    /** Shows text in view, or hides the view when text is empty. */
    fun setText(view: android.widget.TextView, text: String) {
        view.text = text
        view.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }
}
