package unnamed

import android.os.Bundle

/**
 * Hears the dialogs that PasscodeManager handed out. The lock dialog confirms only a valid
 * passcode, which unlocks the app; a dismissed request is no longer pending, and a lock dismissed
 * while still locked was left through its reset, which asks the screen in front for the reset
 * mail (onLockRequested). The listeners then hear that the passcode state changed.
 */
class PasscodeLockListener(private val manager: PasscodeManager) : DialogListener {

    override fun onDialogResult(result: DialogResult, dialogId: Long, payload: Bundle?) {
        if (dialogId == manager.lockRequestId && result == DialogResult.CONFIRM) {
            manager.preferences.putBoolean("application_unlocked", true)
            manager.updateLastActiveTime()
        }
    }

    override fun onDialogCancelled(payload: Bundle?, dialogId: Long) {
    }

    override fun onDialogDismissed(dialogId: Long) {
        if (!manager.handledRequestIds.remove(dialogId)) return
        if (dialogId == manager.lockRequestId && !manager.preferences.getBoolean("application_unlocked", true)) {
            manager.notifyLockRequested()
        }
        manager.listeners.snapshot().forEach { runCatching { (it as PasscodeListener).onPasscodeStateChanged() } }
    }
}
