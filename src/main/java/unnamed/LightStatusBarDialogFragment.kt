/*
 * Shows a message dialog whose title and message come from the dialog arguments, with a close
 * button wired to the dialog, and sets light status-bar icons on attach unless dark mode is on.
 */
package unnamed

import android.os.Bundle
import android.view.Window

class LightStatusBarDialogFragment : BottomDialogFragment<MessageDialogBinding>() {
    override val config = FactoryHolder(0, MessageDialogBinding::inflate, 17)

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: MessageDialogBinding, bundle: Bundle?) {
        with(binding) {
            val args = getDialogArgs()

            CommonViewUtils.applyTitle(title, args)

            CommonViewUtils.applyMessage(message, args)

            closeButton.setOnClickListener(ButtonClickListener(dialog, 16))
        }
    }

    override fun onAttachedToWindow(window: Window) {
        window.systemBarsController().setLightStatusBars(!isDarkMode(resources))
    }

    override fun isExpandable() = false
}
