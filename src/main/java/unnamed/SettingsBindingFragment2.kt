package unnamed

import android.os.Bundle
import unnamed.ButtonClickListener as ClickContextClickListener
import unnamed.CheckboxDialogBinding as SettingsSheetBinding
import unnamed.ClickHandler as BindingClickListener
import unnamed.EdgeToEdgeBottomSheetDialog as ClickContext
import unnamed.FactoryHolder as BottomDialogConfig

/**
 * Compact sheet that ignores taps outside and is neither full width nor full height.
 */
class SettingsBindingFragment2 : BottomDialogFragment<SettingsSheetBinding>() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    override val config = BottomDialogConfig(0, SettingsSheetBinding::inflate, 17)

    val isCanceledOnTouchOutside: Boolean
        get() = false
    override fun isFullHeight(): Boolean = false
    override fun isFullWidth(): Boolean = false

    override fun bindView(
        clickContext: ClickContext,
        viewBinding: SettingsSheetBinding,
        savedInstanceState: Bundle?
    ) {
        val content = viewBinding.content

        content.linkText.setOnClickListener(FragmentViewClickListener(this, 9))

        // Only this listener receives the binding, along with the fragment and click context.
        content.primaryButton.setOnClickListener(
            BindingClickListener(viewBinding, this, clickContext, 5)
        )

        content.secondaryButton.setOnClickListener(ClickContextClickListener(clickContext, 4))
    }
}
