/*
 * Builds the dialog for binding-based dialog fragments. createDialog makes a BindingDialog with
 * the Dialog style and wires the window-attach hook to onAttachedToWindow. It then lets the
 * subclass bind its views, restores any saved state and applies the outside-touch flag from
 * allowsOutsideTouch.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

abstract class BaseBindingDialogFragment<VB : ViewBinding> : ViewBindingDialogFragment<VB>() {

    // public methods

    open fun onAttachedToWindow(window: Window) {}

    open fun allowsOutsideTouch(): Boolean = false

    final override fun createDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BindingDialog(requireContext(), R.style.Dialog, config)
        dialog.windowAttachedCallback = ::onAttachedToWindow
        val binding = dialog.binding as VB
        bindView(dialog, binding, savedInstanceState)
        // Restore runs only after bindView has set up the views, and is skipped on first creation
        // when there is no bundle.
        if (savedInstanceState != null) {
            dialog.onRestoreInstanceState(savedInstanceState)
        }
        dialog.outsideTouchEnabled.set(allowsOutsideTouch())
        return dialog
    }

    final override fun getTheme(): Int = R.style.Dialog

}
