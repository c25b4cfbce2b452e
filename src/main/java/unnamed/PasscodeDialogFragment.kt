package unnamed

import android.os.Bundle
import javax.inject.Inject

class PasscodeDialogFragment : HiltViewBindingFragment<PasscodeDialogBinding>() {
    @Inject
    lateinit var manager: PasscodeManager
    override val isFullWidth = false
    override val config = BindingConfig(0, PasscodeDialogInflater, 17)
    override val isFullHeight = true
    override val isDismissible = true

    init {
        // Back press and outside touches never close this; only a valid passcode or reset does.
        isCancelable = false
    }

    override fun bindView(dialog: Dialog2, binding: PasscodeDialogBinding, savedInstanceState: Bundle?) {
        binding.passcodeView.run {
            a()
            // Focus is taken straight back whenever the passcode view loses it.
            setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) binding.passcodeView.requestFocus() }
            setPasscodeEntryListener { passcode -> if (manager.isPasscodeValid(passcode)) dialog.dismiss() }
        }
        binding.resetButton.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Light bar appearance is turned off for both system bars.
            insetsController(this).setLightStatusBars(false)
            insetsController(this).setLightNavigationBars(false)
        }
    }
}
