/*
 * A full-height dialog that asks for a passcode and closes only on a correct entry or the reset
 * button. Focus is pulled back to the passcode view whenever lost, and onStart switches the status
 * and navigation bar icons to their light variant.
 */
package unnamed

import android.os.Bundle
import androidx.core.view.WindowCompat
import javax.inject.Inject

class PasscodeDialogFragment : HiltViewBindingFragment<PasscodeDialogBinding>() {
    @Inject
    lateinit var manager: PasscodeManager
    override fun isFullWidth() = false
    override val config = FactoryHolder(0, PasscodeDialogInflater, 17)
    override fun isFullHeight() = true
    val isDismissible = true

    init {
        // Back presses and outside taps can't close it; only the handlers in bindView do.
        isCancelable = false
    }

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: PasscodeDialogBinding, savedInstanceState: Bundle?) {
        binding.passcodeView.run {
            a()
            setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) binding.passcodeView.requestFocus() }
            // A wrong passcode does nothing; a match reports CONFIRM, then dismisses.
            setPasscodeEntryListener { passcode -> if (manager.checkPasscode(passcode)) { notifyListener(DialogResult.CONFIRM); dialog.dismiss() } }
        }
        binding.resetButton.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars = false
            WindowCompat.getInsetsController(this, decorView).isAppearanceLightNavigationBars = false
        }
    }
}
