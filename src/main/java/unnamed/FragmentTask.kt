package unnamed

import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment
import kotlin.coroutines.Continuation

/**
 * A task of the confirmation screen, [kind] picking which: 3 (its close button while no
 * destinations are set up) goes back to the preview.
 */
class FragmentTask(
    val fragment: PreviewConfirmationFragment,
    val completion: Continuation<*>?,
    val kind: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (kind) {
            3 -> fragment.navigateUp()
        }
    }
}
