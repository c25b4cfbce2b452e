/*
 * Builds a bottom-sheet options dialog with a close button, a title, a description, a snapcast
 * switch and a set of option rows. The title, description and switch state come from lazily
 * computed values that are read on the first bindView. Each option row gets an OptionClickListener
 * with its own code from 0 to 6. Five of those rows are shown only when the matching boolean
 * argument is true. deliverResultAndDismiss puts a result string into the fragment's payload
 * bundle, dispatches it as CONFIRM and then dismisses the dialog.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window

class OptionsDialogFragment : BottomDialogFragment<OptionsDialogBinding>() {

    override val config = FactoryHolder(0, OptionsDialogBinding::inflate, 17)
    val cancelable = true

    lateinit var viewModel: PreferenceStore
    lateinit var coordinator: AnalyticsReporter

    /**
     * Each value is computed on first access in bindView. It is then cast to ResourceText or
     * ToggleSetting, so a value of another type throws ClassCastException there.
     */
    private val titleValue = lazy(OptionsLazyValue(this, 0))
    private val descriptionValue = lazy(OptionsLazyValue(this, 1))
    private val snapcastValue = lazy(OptionsLazyValue(this, 2))

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, viewBinding: OptionsDialogBinding, bundle: Bundle?) {
        val binding = viewBinding
        binding.closeButton.setOnClickListener(ButtonClickListener(dialog, 17))

        val title = titleValue.value as ResourceText
        binding.titleText.text = title.resolveEntry(resources)

        val description = descriptionValue.value as ResourceText
        binding.descriptionText.text = description.resolveEntry(resources)

        binding.snapcastSwitch.apply {
            isChecked = (snapcastValue.value as ToggleSetting).isEnabled()
            setOnCheckedChangeListener(OptionsCheckListener(this@OptionsDialogFragment, 1))
        }

        binding.primaryButton.setOnClickListener(OptionClickListener(this, dialog, 3))
        binding.secondaryButton.setOnClickListener(OptionClickListener(this, dialog, 4))
        binding.switchRow.setOnClickListener(OptionNavigationListener(binding, 18))

        binding.discardOption.setOnClickListener(OptionClickListener(this, dialog, 5))
        binding.snapcastOption.setOnClickListener(OptionClickListener(this, dialog, 6))

        binding.helpOption.setOnClickListener(OptionClickListener(this, dialog, 0))
        binding.troubleshootOption.setOnClickListener(OptionClickListener(this, dialog, 1))
        binding.amazonOption.setOnClickListener(OptionClickListener(this, dialog, 2))

        // A missing arguments bundle or a missing key falls back to false, which leaves the row
        // GONE.
        binding.discardOption.visibility =
            if (arguments?.getBoolean(KEY_SHOW_DISCARD_OPTION, false) == true) View.VISIBLE else View.GONE
        binding.snapcastOption.visibility =
            if (arguments?.getBoolean(KEY_SHOW_SNAPCAST_OPTION, false) == true) View.VISIBLE else View.GONE

        binding.helpOption.visibility =
            if (arguments?.getBoolean(KEY_SHOW_HELP_OPTION, false) == true) View.VISIBLE else View.GONE
        binding.troubleshootOption.visibility =
            if (arguments?.getBoolean(KEY_SHOW_TROUBLESHOOT_OPTION, false) == true) View.VISIBLE else View.GONE
        binding.amazonOption.visibility =
            if (arguments?.getBoolean(KEY_SHOW_AMAZON_OPTION, false) == true) View.VISIBLE else View.GONE
    }

    override fun isFullHeight(): Boolean = false

    val isTranslucent: Boolean
        get() = false

    fun showsCloseButton() = false

    override fun onAttachedToWindow(window: Window) {
        // Light status bar appearance (dark icons) everywhere except on large screens.
        window.systemBarsController().setLightStatusBars(!isLargeScreen(resources))
    }

    companion object {
        const val REQUEST_CODE = 0

        const val KEY_SHOW_DISCARD_OPTION = "showDiscardOption"
        const val KEY_SHOW_SNAPCAST_OPTION = "showSnapcastOption"
        const val KEY_SHOW_HELP_OPTION = "showHelpOption"
        const val KEY_SHOW_TROUBLESHOOT_OPTION = "showTroubleshootOption"
        const val KEY_SHOW_AMAZON_OPTION = "showAmazonOption"

        @JvmStatic
        fun deliverResultAndDismiss(fragment: OptionsDialogFragment, dialog: Dialog, result: String) {
            // The result is stored under "BaseDialogFragment_result" before dispatchResult runs,
            // so the dispatched bundle carries it; the dialog is dismissed only after dispatch.
            val builder = BundleFactory(fragment.getPayload())
            builder.bundle.putString("BaseDialogFragment_result", result)
            fragment.dispatchResult(DialogResult.CONFIRM, builder.build())
            dialog.dismiss()
        }
    }
}
