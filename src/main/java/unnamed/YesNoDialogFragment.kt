/*
 * Shows a dialog inflated as DialogYesNoBinding through DialogYesNoInflater, configured like
 * YesNoCancelDialogFragment.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class YesNoDialogFragment : BaseBindingDialogFragment<DialogYesNoBinding>() {
    override val config = FactoryHolder(0, DialogYesNoInflater.INSTANCE as (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding, 17)
    /**
     * Arguments come from dialogArgs, not from savedInstanceState.
     */
    override fun bindView(dialog: BindingDialog, binding: DialogYesNoBinding, savedInstanceState: Bundle?) {
        // Both dialog buttons report through onAction.
        bindDialogActions(dialog, binding, dialogArgs, this::onAction)
    }
}
