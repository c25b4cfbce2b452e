package unnamed

import android.os.Bundle

/**
 * Compact sheet that ignores taps outside and is neither full width nor full height.
 */
class SettingsBindingFragment2 : BottomDialogFragment<SettingsSheetBinding>() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    override val dialogConfig = BottomDialogConfig(0, SettingsSheetBinding::inflate, 17)

    override val isCanceledOnTouchOutside: Boolean
        get() = false
    override val isFullHeight: Boolean
        get() = false
    override val isFullWidth: Boolean
        get() = false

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
