package unnamed

import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment
import kotlin.coroutines.Continuation

/**
 * The confirmation's submit: the scan leaves its loose location for the user's own (removing the
 * loose pages, and a merge's originals when they were to be deleted), so history lists it; with
 * [share] the share dialog then opens for it.
 */
class PreviewSubmitTask(
    val fragment: PreviewConfirmationFragment,
    val share: Boolean,
    val completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.viewModel.resolveLooseLocation() ?: return
        if (share) fragment.showShareDialog()
    }
}
