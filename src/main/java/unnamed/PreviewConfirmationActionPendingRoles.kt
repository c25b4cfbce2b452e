package unnamed

import com.rb.rocketbook.R
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment
import com.rb.rocketbook.ui.review.ReviewActivity
import kotlinx.coroutines.CoroutineScope

// The roles of PreviewConfirmationAction (kinds 1, 3, 4, 5, else) whose tasks exist nowhere, kept
// verbatim: PreviewSubmitTask, FragmentTask, PreviewConfirmationFragment.confirm, runAction,
// ActivityResults, HomeActivity.navigate.
private class PreviewConfirmationActionPendingRoles(val fragment: PreviewConfirmationFragment, val kind: Int) {
    suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            1 -> {
                fragment.runAction(PreviewSubmitTask(fragment, false, null))
                // Report the result to a hosting review screen, or open the history tab on the home screen.
                val reviewActivity = fragment.activity as? ReviewActivity
                // Activities of neither type, or a null activity, still get the submit but no
                // result and no navigation.
                if (reviewActivity != null) {
                    ActivityResults.setResult(reviewActivity, -1)
                }
                val homeActivity = fragment.activity as? HomeActivity
                if (homeActivity != null) {
                    HomeActivity.navigate(homeActivity, R.id.nav_history, 2)
                }
            }
            3 -> fragment.runAction(FragmentTask(fragment, null, 3))
            4 -> PreviewConfirmationFragment.confirm(fragment)
            5 -> fragment.runAction(PreviewSubmitTask(fragment, true, null))
            else -> PreviewConfirmationFragment.confirm(fragment)
        }
    }
}
