/*
 * Shows a bottom dialog whose action list is built into the binding's actionContainer from the
 * dialog arguments, with each choice passed to onAction; the sheet is not expandable, full-width
 * or full-height.
 */
package unnamed

import android.os.Bundle

class DialogActionFragment : BottomDialogFragment<ConstraintLayoutBinding>() {

    override val inflater: BindingInflater = BindingInflater(0, DialogActionInflate, 17)

    override fun bindView(dialog: Dialog2, binding: ConstraintLayoutBinding, bundle: Bundle?) {
        Await.bindActions(
            dialog,
            binding.actionContainer,
            getDialogArgs(),
            ::onAction
        )
    }

    override val isExpandable: Boolean
        get() = false
    override val isFullWidth: Boolean
        get() = false
    override val isFullHeight: Boolean
        get() = false
}
