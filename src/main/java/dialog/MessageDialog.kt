package dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import unnamed.DialogListener
import unnamed.DialogResult

/**
 * A message with a title and one button. The button reports the dialog's id to the activity when it
 * listens for dialog results (DialogListener).
 */
class MessageDialog : DialogFragment() {

    /** The id and the "title"/"message" arguments the dialog shows. */
    fun setup(dialogId: Long, args: Bundle) {
        arguments = Bundle(args).apply { putLong("dialogId", dialogId) }
    }

    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, "MessageDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(args.getString("message"))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                (activity as? DialogListener)?.onDialogResult(DialogResult.CONFIRM, args.getLong("dialogId"), null)
            }
            .create()
    }
}
