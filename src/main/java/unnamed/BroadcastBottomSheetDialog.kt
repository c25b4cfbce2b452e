/*
 * Shows a bottom sheet that cannot be dragged, with six option views and an okay button. The six
 * options each get a BroadcastOptionClickListener holding this fragment, the dialog and an index
 * from 0 to 5. The binding inflater reaches the base fragment through the FactoryHolder returned
 * by config.
 */
package unnamed

import android.os.Bundle
import android.view.Window
import unnamed.BottomDialogFragment as BaseBottomSheetFragment

class BroadcastBottomSheetDialog : BaseBottomSheetFragment<BroadcastBottomSheetBinding>() {

    companion object {
        const val SCREEN_MODE = 0
    }

    private val presenter = FactoryHolder(0, BroadcastBottomSheetBinding::inflate, 17)
    override val config: FactoryHolder get() = presenter

    override fun bindView(
        dialog: EdgeToEdgeBottomSheetDialog, viewBinding: BroadcastBottomSheetBinding, savedInstance: Bundle?
    ) {
        // Every option uses one listener class and differs only by its index, so adding an option
        // means choosing a new unused index.
        viewBinding.btnLearnRocketBook.setOnClickListener(BroadcastOptionClickListener(this, dialog, 0))
        viewBinding.btnAppUpdate.setOnClickListener(BroadcastOptionClickListener(this, dialog, 1))
        viewBinding.btnUpdatePageTemplates.setOnClickListener(BroadcastOptionClickListener(this, dialog, 2))
        viewBinding.btnNewTerminology.setOnClickListener(BroadcastOptionClickListener(this, dialog, 3))
        viewBinding.btnUIUX.setOnClickListener(BroadcastOptionClickListener(this, dialog, 4))
        viewBinding.skyClarityMentionTxt.setOnClickListener(BroadcastOptionClickListener(this, dialog, 5))
        // Unlike the option listeners, the okay button's listener receives only the dialog, not
        // this fragment.
        viewBinding.btnOkay.setOnClickListener(ButtonClickListener(dialog, 29))
    }

    override fun isDraggable(): Boolean = false

    override fun onAttachedToWindow(window: Window) {
        // Passing false turns off light status bars for this window while it is attached.
        window.systemBarsController().setLightStatusBars(false)
    }
}
