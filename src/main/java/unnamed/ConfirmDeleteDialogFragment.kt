package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog

/**
 * Asks to confirm a deletion: "title" and "message" from its arguments; confirming reports
 * CONFIRM with the payload it was configured with (what to delete), cancelling reports nothing.
 */
class ConfirmDeleteDialogFragment : BaseDialogFragment() {

    /** Shown as dialog [dialogId]; [args] hold the texts, [payload] is handed back on confirm. */
    fun configure(dialogId: Long, args: Bundle?, payload: Bundle?) = setDialogArgs(dialogId, args, payload)

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("confirm") ?: "Delete") { _, _ -> notifyListener(DialogResult.CONFIRM) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
