package unnamed

import com.rb.rocketbook.ui.scan.ScanActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs one scan step chosen by caseIndex: 0 and 2 complete the scan, 1 shows the user's Snapcast
 * (the other indexes' roles are in ScanActivityTaskPendingRoles).
 */
class ScanActivityTask(
    val activity: ScanActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val caseIndex: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> activity.completeScan()
            1 -> {
                val result = activity.snapcastRepository().fetchUserCast()
                // Failure is logged and shown; the success branch below then does nothing, since a
                // Result holds one or the other.
                result.exceptionOrNull()?.let {
                    AppLog.e(it, "snapcast error")
                    activity.showError(activity.snapcastErrorMessage())
                }
                result.onSuccess {
                    activity.showCast(it)
                }
            }

            2 -> activity.completeScan()
            // The other indexes' roles wait in ScanActivityTaskPendingRoles until their members exist.
            else -> {}
        }
    }
}
