/*
 * Shows a bottom sheet with one text field filled from the dialog arguments: the hint resource is
 * applied, then a "hint" text replaces it, and "text" presets the content. The keyboard action is
 * routed to the confirm button, and the confirm and cancel clicks are handled by separate
 * listeners.
 */
package unnamed

import android.os.Bundle

class HintEditFragment : BottomDialogFragment<HintEditBinding>() {
    override val config = FactoryHolder(0, HintFactory, 17)
    val skippable: Boolean get() = true

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: HintEditBinding, ms: Bundle?) {
        val args = getDialogArgs()
        binding.titleView.bindTitle(args)
        val editView = binding.editText
        args.updateIntArgument("hintRes") { editView.setHint(it) }
        val bundle = args.value as Bundle
        (bundle.getCharSequence("hint") ?: bundle.getString("hint"))?.let { editView.setHint(it) }
        (bundle.getCharSequence("text") ?: bundle.getString("text"))?.let { editView.setText(it) }
        val con = binding.confirmButton
        con.bindConfirmButton(args)
        val cancel = binding.cancelButton
        cancel.bindCancelButton(args)
        // Returns performClick's result, which is true once the click listener below is attached.
        editView.setOnEditorActionListener { _, _, _ -> binding.confirmButton.performClick() }
        con.setOnClickListener(ClickHandler(this, dialog, binding, 9))
        cancel.setOnClickListener(ButtonClickListener(dialog, 3))
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
