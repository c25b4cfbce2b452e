/*
 * A bottom-sheet dialog fragment that is neither full height nor full width. bindView attaches
 * click listeners to three views in the inflated content, each listener built with its own numeric
 * code.
 */
package unnamed

import android.os.Bundle

class CheckboxDialogFragment : BottomDialogFragment<CheckboxDialogBinding>() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    override val config = FactoryHolder(0, CheckboxDialogBinding::inflate, 17)

    /**
     * Always false, and, unlike the two size flags below, this is a plain property rather than an
     * override.
     */
    val isCanceledOnTouchOutside: Boolean
        get() = false
    override fun isFullHeight(): Boolean = false
    override fun isFullWidth(): Boolean = false

    override fun bindView(
        dialog: EdgeToEdgeBottomSheetDialog,
        viewBinding: CheckboxDialogBinding,
        savedInstanceState: Bundle?
    ) {
        val content = viewBinding.content

        content.linkText.setOnClickListener(FragmentViewClickListener(this, 9))

        // Only this listener receives the binding, along with the fragment and the dialog.
        content.primaryButton.setOnClickListener(
            ClickHandler(viewBinding, this, dialog, 5)
        )

        content.secondaryButton.setOnClickListener(ButtonClickListener(dialog, 4))
    }
}
