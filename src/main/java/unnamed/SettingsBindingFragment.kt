/*
 * Shows a bottom sheet that cannot be dragged or expanded, filling its title, message and single
 * button text from the dialog arguments.
 */
package unnamed

import android.os.Bundle

class SettingsBindingFragment : BottomDialogFragment<DialogMessageFileOpenBinding>() {

    override val config: FactoryHolder =
        FactoryHolder(0, DialogMessageFileOpenBinding::inflate, 17)

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: DialogMessageFileOpenBinding, savedInstanceState: Bundle?) {

        // Read once so all three helpers fill their views from the same state.
        val state = dialogArgs

        binding.apply {

            CommonViewUtils.applyTitle(titleText, state)

            CommonViewUtils.applyMessage(messageText, state)

            CommonViewUtils.applyCancelText(CTA, state)

            CTA.setOnClickListener {
                // cancel() rather than dismiss(), so any cancel listener on the dialog also runs
                // before it closes.
                dialog.cancel()
            }
        }
    }

    override fun isDraggable(): Boolean = false

    override fun isExpandable(): Boolean = false

    fun hasCloseButton(): Boolean = false

    companion object {
        const val INITIAL_STATE = 0
    }

}
