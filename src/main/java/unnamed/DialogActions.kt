package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.rb.rocketbook.R

/**
 * Fills a confirm sheet from its arguments ("titleRes", "messageRes", as most callers write them, or
 * "titleResId", "messageResId"; 0 or absent hides the text) and reports the button pressed: confirm as CONFIRM, deny as DENY; cancel only closes it.
 */
object DialogActions {
    fun bind(dialog: Dialog, actions: ConfirmDialogBinding, args: Bundle, onAction: (DialogResult) -> Unit) {
        val title = args.getInt("titleRes", args.getInt("titleResId", 0))
        actions.titleView.visibility = if (title != 0) View.VISIBLE else View.GONE
        if (title != 0) actions.titleView.setText(title)
        val message = args.getInt("messageRes", args.getInt("messageResId", 0))
        actions.messageView.visibility = if (message != 0) View.VISIBLE else View.GONE
        if (message != 0) actions.messageView.setText(message)
        // A "messageArg" is filled into the message's format (the account named in DialogText 9).
        args.getString("messageArg")?.let { if (message != 0) actions.messageView.text = actions.messageView.context.getString(message, it) }
        actions.confirmButton.setOnClickListener { onAction(DialogResult.CONFIRM) }
        actions.denyButton.setOnClickListener { onAction(DialogResult.DENY) }
        actions.cancelButton.setOnClickListener { dialog.cancel() }
    }
}

/** Reports the chosen answer to the dialog's listeners (with its payload) and closes the dialog. */
fun BaseDialogFragment.onAction(result: DialogResult) {
    notifyListener(result)
    dismiss()
}

/**
 * The content of a confirm sheet, written into its arguments. Kind 24: resetting the passcode
 * (PasscodeFragment).
 */
class DialogContent(private val kind: Int) : (BundleFactory) -> Unit {
    override fun invoke(args: BundleFactory) {
        when (kind) {
            24 -> {
                args.putInt("titleResId", R.string.settings_passcode_reset_title)
                args.putInt("messageResId", R.string.settings_passcode_reset_message)
            }
        }
    }
}
