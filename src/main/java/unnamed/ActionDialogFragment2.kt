package unnamed

import android.os.Bundle

class ActionDialogFragment2 : BaseBindingDialogFragment<ConfirmDialogBinding>() {

    override val config: ItemConfig = ItemConfig(0, ConfirmDialogInflater, 17)

    override fun bindView(
            itemData: ClickContext,
            binding: ConfirmDialogBinding,
            viewArgs: Bundle?
    ) {
        // Actions go to this fragment's onAction, and the arguments come from dialogArgs, not from
        // viewArgs.
        setupViews(
                data = itemData,
                binding = binding,
                args = dialogArgs,
                onAction = this@ActionDialogFragment2::onAction
        )
    }

    companion object {
        const val FRAGMENT_VERSION = 0
    }
}
