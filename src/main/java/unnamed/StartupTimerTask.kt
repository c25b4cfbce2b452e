package unnamed

import java.util.TimerTask

/** StartupActivity's watchdog: while the start screen stays up (started), it logs each period. */
class StartupTimerTask : TimerTask() {
    override fun run() {
        AppLog.w("startup: still on the start screen")
    }
}
