/*
 * Suspending wrapper that passes a scan file and name to the activity's saveScan.
 */
package unnamed

import com.rb.rocketbook.ui.scan.ScanActivity
import java.io.File

suspend fun save(activity: ScanActivity, file: File, name: String) {
    activity.saveScan(file, name)
}
