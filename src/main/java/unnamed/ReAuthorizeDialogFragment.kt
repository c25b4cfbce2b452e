package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog

/**
 * Asks the user to authorize the account again (GoogleDriveConfigurationFragment's re-authorize and
 * full-access prompts): the title comes from "BaseDialogFragment_title"; confirming reports CONFIRM,
 * any dismissal reaches the listener's onDialogDismissed.
 */
class ReAuthorizeDialogFragment : BaseDialogFragment() {

    override fun createDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getInt("BaseDialogFragment_title"))
            .setPositiveButton(android.R.string.ok) { _, _ -> dispatchResult(DialogResult.CONFIRM, getPayload()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
