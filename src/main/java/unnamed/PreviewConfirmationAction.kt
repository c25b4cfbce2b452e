/*
 * Runs one of several suspend actions for a preview confirmation fragment, chosen by kind when
 * invoked; invoke never reads the scope argument or the completion continuation.
 */
package unnamed

import com.rb.rocketbook.R
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment
import com.rb.rocketbook.ui.review.ReviewActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine actions started from [PreviewConfirmationFragment]; [kind] selects which one runs.
 */
class PreviewConfirmationAction(
    val fragment: PreviewConfirmationFragment,
    val completion: Continuation<*>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kinds 0 and 2 differ only in the boolean passed to shareDocument, and kinds 1 and 5
        // submit with false and true, but only kind 1 then updates the hosting activity.
        when (kind) {
            0 -> fragment.withDocument { fragment.shareDocument(it, true) }
            1 -> {
                fragment.runAction(PreviewSubmitTask(fragment, false, null))
                // Report the result to a hosting review screen, or open the history tab on the home screen.
                val reviewActivity = fragment.activity as? ReviewActivity
                // The two activity checks are independent, so whichever activity hosts the
                // fragment is handled.
                if (reviewActivity != null) {
                    reviewActivity.finishWithResult(-1)
                }
                val homeActivity = fragment.activity as? HomeActivity
                if (homeActivity != null) {
                    HomeActivity.navigateToTab(homeActivity, R.id.nav_history, 2)
                }
            }
            2 -> fragment.withDocument { fragment.shareDocument(it, false) }
            3 -> fragment.runAction(FragmentTask(fragment, null, 3))
            // Any kind outside 0 to 5 reaches the same confirm call as kind 4.
            4 -> PreviewConfirmationFragment.confirm(fragment)
            5 -> fragment.runAction(PreviewSubmitTask(fragment, true, null))
            else -> PreviewConfirmationFragment.confirm(fragment)
        }
    }
}
