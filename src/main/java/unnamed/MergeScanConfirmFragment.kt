/*
 * Bottom-sheet confirmation dialog that cannot be expanded. It fills its message, confirm and
 * cancel texts from one shared dialogArgs holder through CommonViewUtils. Confirm gets a
 * MultiActionClickListener that receives both the fragment and the dialog, while cancel gets a
 * ButtonClickListener that receives only the dialog. Light status bars are switched off once the
 * dialog is attached to a window.
 */
package unnamed

import android.os.Bundle
import android.view.Window

class MergeScanConfirmFragment : BottomDialogFragment<ConfirmBinding>() {
    override val config: FactoryHolder = FactoryHolder(0, ConfirmBinding::inflate, 17)
    override fun isExpandable(): Boolean = false

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, viewBinding: ConfirmBinding, bundle: Bundle?) {
        val binding = viewBinding
        val holder = dialogArgs
        CommonViewUtils.applyMessage(binding.message, holder)
        CommonViewUtils.applyConfirmText(
            binding.confirm,
            holder
        )
        CommonViewUtils.applyCancelText(
            binding.cancel,
            holder
        )
        // Unlike cancel, the confirm listener is also handed this fragment, so its action can
        // reach the fragment as well as the dialog.
        binding.confirm.setOnClickListener(
            MultiActionClickListener(
                this, dialog, 26
            )
        )
        binding.cancel.setOnClickListener(
            ButtonClickListener(
                dialog,
                22
            )
        )
    }

    override fun onAttachedToWindow(window: Window) {
        // Light status bar appearance (dark icons) stays off here, whatever the night mode.
        window.systemBarsController().setLightStatusBars(false)
    }
}
