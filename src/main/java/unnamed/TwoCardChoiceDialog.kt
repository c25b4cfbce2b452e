/*
 * Presents two choice cards in a bottom sheet: the first goes through MultiActionClickListener
 * kind 29, which reports CONFIRM and dismisses, and the second goes through ButtonClickListener
 * with kind 26.
 */
package unnamed

import android.os.Bundle

class TwoCardChoiceDialog : BottomDialogFragment<TwoCardChoiceDialogBinding>() {

    @JvmField
    val inflater = FactoryHolder(0, TwoCardChoiceBindingInflate, 17)

    init {
        // Set at construction so that back presses and outside taps cannot close the sheet, which
        // means a card must be chosen.
        setCancelable(false)
    }

    override val config: FactoryHolder
        get() = inflater

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, viewBinding: TwoCardChoiceDialogBinding, savedInstanceState: Bundle?) {
        val binding = viewBinding.content
        binding.firstCard.setOnClickListener(MultiActionClickListener(this, dialog, 29))
        binding.secondCard.setOnClickListener(ButtonClickListener(dialog, 26))
    }

    override fun isExpandable(): Boolean = false

    override fun isFullWidth(): Boolean = false

    override fun isFullHeight(): Boolean = false

    companion object {
        const val RESULT_CODE = 0
    }
}
