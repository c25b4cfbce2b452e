package unnamed

import android.os.Bundle
import androidx.cardview.widget.CardView

/**
 * Bottom-sheet-style choice dialog whose first card confirms through MultiActionClickListener kind
 * 29, which falls into that listener's default branch.
 */
class TwoCardChoiceDialog : BindingDialogFragment<TwoCardChoiceDialogBinding>() {

    @JvmField
    val inflater = BindingFactory(0, TwoCardChoiceBindingInflate, 17)

    init {
        setOutputType(false)
    }

    override val bindingFactory: BindingFactory
        get() = inflater

    override fun bindView(dialog: Dialog2, x: TwoCardChoiceDialogBinding, savedInstanceState: Bundle?) {
        val binding = x.content
        (binding.firstCard as CardView).setOnClickListener(MultiActionClickListener(this, dialog, 29))
        (binding.secondCard as CardView).setOnClickListener(DialogActionClickListener(dialog, 26))
    }

    override val isNavigationRootDestination: Boolean
        get() = false

    override val isDraggable: Boolean
        get() = false

    override val isFullScreen: Boolean
        get() = false

    companion object {
        const val RESULT_CODE = 0
    }
}
