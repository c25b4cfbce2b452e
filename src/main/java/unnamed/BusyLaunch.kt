package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** launchBusy for a Kotlin suspend block (BusyLaunchBlock runs the block with the scope as receiver). */
@Suppress("UNCHECKED_CAST")
fun BusyDialogActivity.launch(forceSync: Boolean, block: suspend CoroutineScope.() -> Unit): Job =
    launchBusy(forceSync, block as Function2<Any?, Any?, Any?>)
