/*
 * Shows a dialog whose view is a ConfirmDialogBinding, inflated through the aliased
 * DialogYesNoCancelInflater named in config; the base fragment then calls bindView, which hands
 * the dialog and binding to DialogActions.bind so each action reaches onAction.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import unnamed.DialogYesNoCancelInflater as ConfirmDialogInflater

class YesNoCancelDialogFragment : BaseBindingDialogFragment<ConfirmDialogBinding>() {

    /**
     * The inflater is cast to the plain inflate-function type that FactoryHolder takes.
     */
    override val config: FactoryHolder = FactoryHolder(0, ConfirmDialogInflater.INSTANCE as (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding, 17)

    override fun bindView(
            dialog: BindingDialog,
            binding: ConfirmDialogBinding,
            viewArgs: Bundle?
    ) {
        // Actions go to this fragment's onAction, and the arguments come from dialogArgs, not from
        // viewArgs.
        DialogActions.bind(
                dialog = dialog,
                actions = binding,
                args = dialogArgs.bundle,
                onAction = this@YesNoCancelDialogFragment::onAction
        )
    }

    companion object {
        const val FRAGMENT_VERSION = 0
    }
}
