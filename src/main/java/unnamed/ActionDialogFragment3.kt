package unnamed

import android.os.Bundle

class ActionDialogFragment3 : BaseBindingDialogFragment<DialogYesNoBinding>() {
    override val config = BindingConfig(0, DialogYesNoInflater, 17)
    override fun bindView(dialog: Dialog2, binding: DialogYesNoBinding, savedInstanceState: Bundle?) {
        // Both dialog buttons report through onAction.
        bindDialogActions(dialog, binding, requireContext(), this::onAction)
    }
}
