/*
 * Dialog fragment that shows a title, a message and a text input, all filled from the dialog
 * arguments. bindView applies the title, message and button labels through CommonViewUtils, then
 * sets the hint and the initial text. It also attaches handlers to the editor action and to both
 * buttons, passing them the binding and the dialog.
 */
package unnamed

import android.os.Bundle

class HintTextFragment : BaseBindingDialogFragment<DialogTextInputBinding>() {
    override val config = FactoryHolder(0, DialogTextInputBinding::inflate, 17)
    override fun allowsOutsideTouch() = true

    override fun bindView(
        dialog: BindingDialog,
        binding: DialogTextInputBinding,
        savedInstanceState: Bundle?,
    ) {

        val safeBinding = binding
        val safeArgs = dialogArgs


        dialog.apply {
            CommonViewUtils.applyTitle(safeBinding.titleText, safeArgs)
            CommonViewUtils.applyMessage(safeBinding.messageText, safeArgs)
            // A "hintRes" integer is handed to DispatchLambda2 first. If that sets the hint, a
            // "hint" value applied below overrides it.
            safeArgs.readIntExtra("hintRes", DispatchLambda2(safeBinding.inputText, safeArgs, 5))
            // The arguments must be a Bundle, or this cast throws. The CharSequence lookup comes
            // first, with getString as a fallback, and a missing key leaves the hint unchanged.
            val args = safeArgs.value as Bundle
            (args.getCharSequence("hint")
                ?: args.getString("hint"))?.let {
                safeBinding.inputText.hint = it
            }

            (args.getCharSequence(
                "text",
            ) ?: args.getString("text"))?.let {
                safeBinding.inputText.setText(it)
            }

            CommonViewUtils.applyConfirmText(safeBinding.confirmButton, safeArgs)
            CommonViewUtils.applyCancelText(safeBinding.cancelButton, safeArgs)

            safeBinding.inputText.setOnEditorActionListener(EditorActionAdapter(safeBinding, 3))

            safeBinding.confirmButton.setOnClickListener(
                ClickHandler(
                    this@HintTextFragment,
                    this,
                    safeBinding,
                    8,
                ),
            )
            safeBinding.cancelButton.setOnClickListener(ButtonClickListener(this, 10))
        }
    }

    companion object {
        const val STATE_VERSION = 0
    }
}
