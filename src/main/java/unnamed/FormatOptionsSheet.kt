/*
 * A bottom sheet that offers JPG, PDF and GIF as choices. bindView fills the message from the
 * dialog arguments as HTML or plain text. It marks the option named by "selectedOption" on both
 * its image and its text row, hides the GIF image when "showGif" is false, and wires each image to
 * choose. choose sends the picked type back as a CONFIRM result and dismisses the dialog. The
 * sheet reports itself as neither full height, full width nor expandable.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rb.rocketbook.R

class FormatOptionsSheet : BottomDialogFragment<FormatOptionBinding>() {

    override fun bindView(
        dialog: EdgeToEdgeBottomSheetDialog,
        binding: FormatOptionBinding,
        bundle: Bundle?
    ) {
        val dialogArgs = this.dialogArgs
        with(binding.content) {
            val messageView = message
            val pdfImageView = pdfImage
            val jpgImageView = jpgImage
            val gifImageView = gifImage
            // The cast throws if dialogArgs.value is not a Bundle.
            val args = dialogArgs.value as Bundle
            // With "messageHtml" true, both the "messageRes" text and the "message" string go
            // through setHtmlText instead of being set as plain text.
            if (args.getBoolean("messageHtml", false)) {
                dialogArgs.readIntExtra("messageRes") { res -> ObjectsUtil.setHtmlText(messageView, getString(res as Int, *formatArgs(args))) }
                val string = args.getString("message")
                if (string != null) {
                    ObjectsUtil.setHtmlText(messageView, string)
                }
            } else {
                dialogArgs.readIntExtra("messageRes") { res -> messageView.text = getString(res as Int, *formatArgs(args)) }
                // A CharSequence stored under "message" is tried first, and a plain String under
                // the same key is the fallback.
                val charSequence: CharSequence? = args.getCharSequence("message") ?: args.getString("message")
                if (charSequence != null) {
                    messageView.text = charSequence
                }
            }
            // GIF stays visible unless "showGif" is explicitly false, and it is also shown when
            // the sheet has no arguments at all.
            gifImageView.visibility = if (arguments?.getBoolean("showGif", true) ?: true) View.VISIBLE else View.GONE
            // At most one image is selected, the one whose name equals "selectedOption"; an absent
            // or unknown value selects none.
            jpgImageView.isSelected = arguments?.getString("selectedOption") == "JPG"
            pdfImageView.isSelected = arguments?.getString("selectedOption") == "PDF"
            gifImageView.isSelected = arguments?.getString("selectedOption") == "GIF"
            // The same match puts a check drawable on the matching text row and clears it on the
            // other two.
            bindOption(this@FormatOptionsSheet, jpgCheck, "JPG")
            bindOption(this@FormatOptionsSheet, pdfCheck, "PDF")
            bindOption(this@FormatOptionsSheet, gifCheck, "GIF")
            // Only the images get click listeners, so tapping an image chooses that format.
            jpgImageView.setOnClickListener { choose(dialog, "JPG") }
            pdfImageView.setOnClickListener { choose(dialog, "PDF") }
            gifImageView.setOnClickListener { choose(dialog, "GIF") }
        }
    }
    override val config: FactoryHolder
        get() = optionsAdapter

    /** The chosen type goes back under "BaseDialogFragment_result" with the payload, then the sheet closes. */
    private fun choose(dialog: EdgeToEdgeBottomSheetDialog, fileType: String) {
        val result = BundleFactory(getPayload()) { putString("BaseDialogFragment_result", fileType) }.build()
        dispatchResult(DialogResult.CONFIRM, result)
        dialog.dismiss()
    }

    /** The format arguments of "messageRes" ("messageResArgs"). */
    private fun formatArgs(args: Bundle): Array<String?> = args.getStringArrayList("messageResArgs")?.toTypedArray() ?: emptyArray()

    override fun isFullHeight(): Boolean {
        return false
    }

    override fun isFullWidth(): Boolean {
        return false
    }

    override fun isExpandable(): Boolean {
        return false
    }

    companion object {
        // Shows a check mark on the option matching the "selectedOption" argument
        @JvmStatic
        fun bindOption(m1: FormatOptionsSheet, view: TextView, s: String?) {
            // With no arguments the left side is null, so a null s would also receive the check.
            if (m1.arguments?.getString("selectedOption") == s) {
                val icCheck: Int = R.drawable.ic_check
                val context: Context = view.context
                ObjectsUtil.setDrawable(view, ContextCompat.getDrawable(context, icCheck))
                return
            }
            ObjectsUtil.setDrawable(view, null as Drawable?)
        }
        const val defaultIndex = 0
    }

    /**
     * config returns this holder, which carries the binding's inflate function.
     */
    private val optionsAdapter = FactoryHolder(0, FormatOptionBinding::inflate, 17)

}
