package unnamed

import android.os.Bundle

/**
 * Receives what BaseDialogFragment reports about a dialog, by the dialog id it was shown with:
 * its result, its cancellation (with the payload it was given) and its dismissal.
 */
interface DialogListener {
    fun onDialogResult(result: DialogResult, dialogId: Long, payload: Bundle?)

    fun onDialogCancelled(payload: Bundle?, dialogId: Long)

    fun onDialogDismissed(dialogId: Long)
}
