package unnamed

import android.os.Bundle
import android.view.Window

class LightStatusBarDialogFragment : BottomDialogFragment<MessageDialogBinding>() {
    override val inflater: BindingInflater = BindingInflater(0, LightStatusBarInflate, 17)

    override fun bindView(dialog: Dialog2, binding: MessageDialogBinding, bundle: Bundle?) {
        with(binding) {
            val args = getDialogArgs()

            DialogArgsBinder.bindTitle(title, args)

            DialogArgsBinder.bindMessage(message, args)

            closeButton.setOnClickListener(DialogClickListener(dialog, 16))
        }
    }

    /**
     * Dark status bar icons in the light theme and light icons in the dark theme, so they contrast
     * with the background.
     */
    override fun applyWindowStyle(window: Window) {
        WindowUtils.insetsController(window).setLightStatusBars(!ResourceUtils.isDarkTheme(resources))
    }

    override val isExpandable: Boolean
        get() = false
}
