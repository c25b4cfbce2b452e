package unnamed

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.rb.rocketbook.R

/**
 * Asks for the name of a new folder or notebook (EvernoteConfigurationFragment's create row):
 * confirming reports CONFIRM with the payload it was set up with plus the typed name under
 * "BaseDialogFragment_result"; cancelling reports nothing.
 */
class NewFolderDialog : BaseDialogFragment() {

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply { setHint(R.string.hint_item_name) }
        return AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                dispatchResult(DialogResult.CONFIRM, Bundle(getPayload() ?: Bundle()).apply {
                    putString("BaseDialogFragment_result", input.text.toString())
                })
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
