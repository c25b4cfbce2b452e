package unnamed

import com.rb.rocketbook.R
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment
import com.rb.rocketbook.ui.review.ReviewActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine actions started from [PreviewConfirmationFragment]; [kind] selects which one runs.
 */
class PreviewConfirmationAction(
    val fragment: PreviewConfirmationFragment,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Kinds 0 to 5 each pick one task; any other kind confirms, the same as 4.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> fragment.withDocument { fragment.shareDocument(it, true) }
            2 -> fragment.withDocument { fragment.shareDocument(it, false) }
        }
    }
}
