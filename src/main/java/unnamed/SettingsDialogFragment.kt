/*
 * An expandable bottom sheet whose two option buttons both just close it, with the first enabled
 * only while the automatic switch is checked.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.flow.distinctUntilChanged

class SettingsDialogFragment : BottomDialogFragment<SettingsDialogBinding>() {

    override val config = FactoryHolder(0, SettingsDialogInflater, 17)
    override fun isExpandable() = true
    override fun isFullWidth() = false
    override fun isFullHeight() = false
    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: SettingsDialogBinding, savedInstanceState: Bundle?) {
        binding.firstOptionButton.setOnClickListener { dialog.dismiss() }
        binding.secondOptionButton.setOnClickListener { dialog.dismiss() }
        val auto = binding.autoSwitch.observeAutomaticSwitch()
        // Repeated identical checked values are dropped, and the observer is tied to this
        // fragment's lifecycle.
        auto.observeChecked().distinctUntilChanged().observe(this) { checked ->
            binding.firstOptionButton.isEnabled = checked
        }
    }
}
