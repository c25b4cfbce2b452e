package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.rb.rocketbook.R

// The preview's question sheets (PreviewFragment shows them and acts on their results by dialog
// id): a title and message over the confirm sheet's buttons (dialog_yes_no_cancel); the payload
// the sheet was set up with comes back with the answer.

abstract class PreviewQuestionSheet : BottomDialogFragment<ActionDialogBinding>() {
    override val config: FactoryHolder = FactoryHolder(0, ActionDialogBinding::inflate, 17)

    abstract fun title(args: Bundle): String

    open fun message(args: Bundle): String? = null

    open val confirmRes: Int get() = R.string.preview_dialog_yes
    open val denyRes: Int get() = R.string.preview_dialog_no

    /** Confirm reports CONFIRM, deny DENY; cancel only closes the sheet. */
    open fun onConfirm() = onAction(DialogResult.CONFIRM)
    open fun onDeny() = onAction(DialogResult.DENY)

    /** Reports CONFIRM with [result] under "BaseDialogFragment_result" added to the payload, and closes. */
    fun confirmWith(result: BundleFactory.() -> Unit) {
        dispatchResult(DialogResult.CONFIRM, BundleFactory(getPayload(), result).build())
        dismiss()
    }

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: ActionDialogBinding, savedInstanceState: Bundle?) {
        val args = arguments ?: Bundle()
        with(binding.actions) {
            titleView.text = title(args)
            val message = message(args)
            messageView.visibility = if (message != null) View.VISIBLE else View.GONE
            messageView.text = message
            confirmButton.setText(confirmRes)
            denyButton.setText(denyRes)
            confirmButton.setOnClickListener { onConfirm() }
            denyButton.setOnClickListener { onDeny() }
            cancelButton.setOnClickListener { dialog.cancel() }
        }
    }
}

/** Asks before deleting the document, a page or a tag ("action"), or shows "message" (a string) to retry. */
class ConfirmDialogFragment : PreviewQuestionSheet() {
    override fun title(args: Bundle): String = getString(
        when (args.getString("action")) {
            "delete_document" -> R.string.preview_delete_document_title
            "delete_page" -> R.string.preview_delete_page_title
            "remove_tag" -> R.string.preview_remove_tag_title
            else -> R.string.preview_retry_title
        }
    )

    override fun message(args: Bundle): String? = args.getInt("message", 0).takeIf { it != 0 }?.let { getString(it) }
}

/** Asks before transcribing the current page again. */
class TranscriptionDialogFragment : PreviewQuestionSheet() {
    override fun title(args: Bundle): String = getString(R.string.preview_re_transcribe_title)
}

/** Asks to turn transcription on; yes answers true ("BaseDialogFragment_result"). */
class SuspendOptionsFragment : PreviewQuestionSheet() {
    override fun title(args: Bundle): String = getString(R.string.preview_enable_transcription_title)
    override fun onConfirm() = confirmWith { putBoolean("BaseDialogFragment_result", true) }
}

/** How the scan came out: good answers rating 1, poor rating 0 ("BaseDialogFragment_result"). */
class FeedbackDialogFragment : PreviewQuestionSheet() {
    override fun title(args: Bundle): String = getString(R.string.preview_feedback_title)
    override val confirmRes: Int get() = R.string.preview_feedback_good
    override val denyRes: Int get() = R.string.preview_feedback_poor
    override fun onConfirm() = confirmWith { putInt("BaseDialogFragment_result", 1) }
    override fun onDeny() = confirmWith { putInt("BaseDialogFragment_result", 0) }
}

/** After a share: tells with what the scan was shared ("sharedWith"). */
class ShareDialogFragment : PreviewQuestionSheet() {
    override fun title(args: Bundle): String = getString(R.string.preview_shared_title)
    override fun message(args: Bundle): String? = args.getString("sharedWith")
    override val confirmRes: Int get() = R.string.preview_dialog_ok
}

/** Message sheets of the preview: the title/message info sheet (ArgsFragment). */
object UpdateDialogFactory {
    fun message(titleRes: Int, messageRes: Int): BaseDialogFragment =
        ArgsFragment().apply { arguments = bundleOf("titleRes" to titleRes, "messageRes" to messageRes) }
}
