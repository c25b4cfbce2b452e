package unnamed

import android.content.DialogInterface
import android.os.Bundle

/**
 * Bottom dialog that is neither full width, full height nor expandable.
 */
class ActionRowDelegate() : BottomDialogFragment<ItemViewBinding>() {

    override val config: FactoryHolder<ItemViewBinding> = FactoryHolder(inflater = ItemViewBinding::inflate)

    override fun isFullWidth() = false
    override fun isExpandable() = false
    override fun isFullHeight() = false

    override fun bindView(dialog: Dialog2, binding: ItemViewBinding, savedInstanceState: Bundle?) {

        binding.closeButton.setOnClickListener { dialog.dismiss() }
        // The result is set before dismissing; the close button dismisses without setting one.
        binding.confirmButton.setOnClickListener {
            dialog.setResult(DialogInterface.BUTTON_POSITIVE)
            dialog.dismiss()
        }
    }
}
