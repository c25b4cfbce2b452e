/*
 * Mode 0 runs a critical update check and rethrows its failure through getOrThrow; any other mode
 * sends a passcode reset email from the startup activity and yields Unit.
 */
package unnamed

import com.rb.rocketbook.manager.UpdateManager.UpdatePriority
import com.rb.rocketbook.ui.StartupActivity

class StartupUpdateCoroutine(private val mode: Int, private val activity: StartupActivity) {
    suspend fun run() = when (mode) {
        0 -> activity.updateChecker.checkForUpdate(activity, UpdatePriority.CRITICAL, activity.updateManagerDialogId).getOrThrow()
        else -> {
            with(activity) { passcodeManager.sendPasscodeResetEmail(this@with) }
            Unit
        }
    }
}
