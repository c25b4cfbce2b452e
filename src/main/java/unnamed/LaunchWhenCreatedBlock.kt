package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * BaseBusyFragment.launchWhenCreated's block: the fragment is busy (setBusy, delayed as given)
 * while block runs, and the busy dialog is dismissed when the last nested block ends, also on
 * failure or cancellation. The continuation and int arguments are not used.
 */
class LaunchWhenCreatedBlock(
    private val fragment: BaseBusyFragment,
    private val delayed: Boolean,
    private val block: Function2<*, *, *>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.setBusy(delayed)
        try {
            @Suppress("UNCHECKED_CAST")
            (block as suspend CoroutineScope.() -> Unit).invoke(scope)
        } finally {
            if (fragment.busyCount.decrementAndGet() == 0) fragment.getNavController().dismiss()
        }
    }
}
