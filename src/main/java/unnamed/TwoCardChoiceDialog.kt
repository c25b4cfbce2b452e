package unnamed

import android.os.Bundle
import androidx.cardview.widget.CardView
import unnamed.BottomDialogFragment as BindingDialogFragment
import unnamed.ButtonClickListener as DialogActionClickListener
import unnamed.EdgeToEdgeBottomSheetDialog as Dialog2
import unnamed.FactoryHolder as BindingFactory

/**
 * Bottom-sheet-style choice dialog whose first card confirms through MultiActionClickListener kind
 * 29, which falls into that listener's default branch.
 */
class TwoCardChoiceDialog : BindingDialogFragment<TwoCardChoiceDialogBinding>() {

    @JvmField
    val inflater = BindingFactory(0, TwoCardChoiceBindingInflate, 17)

    init {
        setCancelable(false)
    }

    override val config: BindingFactory
        get() = inflater

    override fun bindView(dialog: Dialog2, x: TwoCardChoiceDialogBinding, savedInstanceState: Bundle?) {
        val binding = x.content
        (binding.firstCard as CardView).setOnClickListener(MultiActionClickListener(this, dialog, 29))
        (binding.secondCard as CardView).setOnClickListener(DialogActionClickListener(dialog, 26))
    }

    override fun isExpandable(): Boolean = false

    override fun isFullWidth(): Boolean = false

    override fun isFullHeight(): Boolean = false

    companion object {
        const val RESULT_CODE = 0
    }
}
