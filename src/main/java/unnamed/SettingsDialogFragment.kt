package unnamed

import android.os.Bundle

class SettingsDialogFragment : BottomDialogFragment<SettingsDialogBinding>() {

    override val config = BindingConfig(0, SettingsDialogInflater, 17)
    override val isDismissible = true
    override val isFullWidth = false
    override val isFullHeight = false
    override fun bindView(dialog: Dialog2, binding: SettingsDialogBinding, savedInstanceState: Bundle?) {
        binding.firstOptionButton.setOnClickListener { dialog.dismiss() }
        binding.secondOptionButton.setOnClickListener { dialog.dismiss() }
        val auto = binding.autoSwitch.observeAutomaticSwitch()
        // The first option is enabled only while the automatic switch is checked; repeated equal
        // values never reach this observer.
        auto.observeChecked().distinctValues().observe(this) { checked ->
            binding.firstOptionButton.isEnabled = checked
        }
    }
}
