/*
 * Builds a bottom-sheet dialog whose sizing and drag flags come from boolean fragment arguments,
 * with defaults derived from one another. createDialog reads the four flags, builds an
 * EdgeToEdgeBottomSheetDialog from them, wires the window hook, binds the view and restores saved
 * state.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

abstract class BottomDialogFragment<VB : ViewBinding> : BaseBindingFragment<VB>() {

    final override fun getTheme(): Int = R.style.BottomDialog

    open fun isDraggable(): Boolean {
        // With no "draggable" argument, a full-height sheet is not draggable; otherwise the sheet
        // follows isExpandable.
        val fallback = !isFullHeight() && isExpandable()
        return arguments?.getBoolean("draggable", fallback) ?: fallback
    }

    open fun isExpandable(): Boolean {
        // Defaults to true unless the sheet is full height.
        val fallback = !isFullHeight()
        return arguments?.getBoolean("expandable", fallback) ?: fallback
    }

    open fun isFullHeight(): Boolean = arguments?.getBoolean("fullHeight", false) ?: false

    open fun isFullWidth(): Boolean = arguments?.getBoolean("fullWidth", false) ?: false

    open fun onAttachedToWindow(window: Window) {}

    final override fun createDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = EdgeToEdgeBottomSheetDialog(
            requireContext(),
            isFullWidth(),
            isFullHeight(),
            isExpandable(),
            isDraggable(),
            config,
        )

        dialog.windowCallback = ::onAttachedToWindow
        // The window may already exist, so the hook also runs once now, besides being stored for
        // later.
        dialog.window?.let { onAttachedToWindow(it) }

        bindView(dialog, dialog.binding as VB, savedInstanceState)
        savedInstanceState?.let { dialog.onRestoreInstanceState(it) }

        dialog.enabled.set(false)

        return dialog
    }
}
