/*
 * Applies the scan mode to the activity, passing false as the extra argument only for case 0.
 */
package unnamed

import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.ui.scan.ScanActivity

internal suspend fun ScanActivityCoroutine(activity: ScanActivity, mode: ScanMode, caseIndex: Int) {
    when (caseIndex) {
        0 -> activity.applyScanMode(mode, false)
        else -> activity.applyScanMode(mode)
    }
}
