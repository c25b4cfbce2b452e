package unnamed

import android.os.Bundle

/**
 * Hears the dialogs that PasscodeManager handed out. A dismissed request is no longer pending; the
 * lock dialog dismisses itself only for a valid passcode, so its dismissal unlocks the app. The
 * listeners then hear that the passcode state changed.
 */
class PasscodeLockListener(private val manager: PasscodeManager) : DialogListener {

    override fun onDialogResult(result: DialogResult, dialogId: Long, payload: Bundle?) {
    }

    override fun onDialogCancelled(payload: Bundle?, dialogId: Long) {
    }

    override fun onDialogDismissed(dialogId: Long) {
        if (!manager.handledRequestIds.remove(dialogId)) return
        if (dialogId == manager.lockRequestId) {
            manager.preferences.putBoolean("application_unlocked", true)
            manager.updateLastActiveTime()
        }
        manager.notifyLockRequested()
    }
}
