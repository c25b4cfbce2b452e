/*
 * Bottom sheet dialog that inflates ActionDialogBinding and binds its actions view from the
 * fragment arguments, so each chosen action reaches onAction.
 */
package unnamed

import android.os.Bundle

class ActionDialogFragment :
    BottomDialogFragment<ActionDialogBinding>() {

    companion object {
        const val DEFAULT_FLAGS = 0
    }


    override val config: FactoryHolder = FactoryHolder(DEFAULT_FLAGS, ActionDialogBinding::inflate, 17)

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: ActionDialogBinding, savedInstanceState: Bundle?) {
        binding.run{
            DialogActions.bind(dialog, actions, requireArguments(), this@ActionDialogFragment::onAction)
        }
    }

    /**
     * All three size checks return false, so the sheet is not expandable and is neither full width
     * nor full height.
     */
    override fun isExpandable(): Boolean {
        return false
    }

    override fun isFullWidth(): Boolean {
        return false
    }

    override fun isFullHeight(): Boolean {
        return false
    }

}
