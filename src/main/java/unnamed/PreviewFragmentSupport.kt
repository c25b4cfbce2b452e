package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.rb.rocketbook.store.model.Page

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

/** A page of the preview's pager as PreviewUiConsumer hands the document's pages over. */
data class PreviewPageItem(val page: Page, val isScanOrMergeFlow: Boolean, val inDocument: Boolean)

/** Run once the preview's pager holds the document's pages (kind 14): the held enter transition starts. */
class FragmentRunnable(private val fragment: Fragment, @Suppress("UNUSED_PARAMETER") kind: Int) : Runnable {
    override fun run() = fragment.startPostponedEnterTransition()
}

/** The pages that study mode makes cards of: front and back in pairs, an odd last page left out (StudyCards.pairUp). */
fun List<Page>.pullOnly(): List<Page> = take(size / 2 * 2)
