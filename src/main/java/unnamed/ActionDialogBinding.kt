/*
 * Inflates the yes/no/cancel dialog layout and passes its root to ConfirmDialogBinding.bind,
 * reporting that binding's root as its own.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** View binding of ActionDialogFragment's sheet (layout/dialog_yes_no_cancel.xml): its title, message and buttons. */
class ActionDialogBinding(val actions: ConfirmDialogBinding) : ViewBinding {

    override fun getRoot(): View = actions.root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActionDialogBinding {
            val root = inflater.inflate(R.layout.dialog_yes_no_cancel, parent, false)
            // The layout is inflated unattached and added here afterwards, so the parent must be
            // non-null whenever attachToParent is true.
            if (attachToParent) parent!!.addView(root)
            return ActionDialogBinding(ConfirmDialogBinding.bind(root))
        }
    }
}
