/*
 * Shows a compact, non-expandable bottom sheet built from ItemViewBinding, whose close and confirm
 * buttons both dismiss it.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle

class ActionRowDelegate() : BottomDialogFragment<ItemViewBinding>() {

    override val config: FactoryHolder = FactoryHolder(0, ItemViewBinding::inflate, 17)

    override fun isFullWidth() = false
    override fun isExpandable() = false
    override fun isFullHeight() = false

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: ItemViewBinding, savedInstanceState: Bundle?) {

        binding.closeButton.setOnClickListener { dialog.dismiss() }
        binding.confirmButton.setOnClickListener {
            // The positive result is set before dismiss so it is already in place when the
            // dismissal is handled; the close button never sets it.
            dialog.result = DialogInterface.BUTTON_POSITIVE
            dialog.dismiss()
        }
    }
}
