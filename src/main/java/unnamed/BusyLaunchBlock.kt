package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * BusyDialogActivity.launchBusy's block: the busy dialog is shown (delayed as given) while block
 * runs and goes away when the last nested block ends, also on failure or cancellation. The
 * continuation and int arguments are those of the original's lambda class and are not used.
 */
class BusyLaunchBlock(
    private val activity: BusyDialogActivity,
    private val delayed: Boolean,
    private val block: Function2<*, *, *>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BusyDialogActivity.incrementBusy(activity, delayed)
        try {
            @Suppress("UNCHECKED_CAST")
            (block as suspend CoroutineScope.() -> Unit).invoke(scope)
        } finally {
            BusyDialogActivity.decrementBusy(activity)
        }
    }
}
