package unnamed

import android.os.Bundle
import kotlin.jvm.internal.Ref

class SnapcastScanSettingsFragment : BindingDialogFragment<SnapcastScanSettingsBinding>() {
    // fields

    val bindingConfig = BindingConfig(0, ScanFrequencyInflater, 17)
    lateinit var userPreferences: UserPreferences

    // static constants

    companion object {

        const val DEFAULT_FLAGS = 0
    }

    // public methods

    override fun getLayoutConfig() = bindingConfig

    override fun bindView(dialog: cl, binding: SnapcastScanSettingsBinding, bundle: Bundle?) {
        val b = binding
        // the current choice is shared with the click handlers and the state saver
        val selected = Ref.ObjectRef<ScanFrequency>()
        // A saved selection wins over the stored preference, so recreation keeps an unconfirmed
        // choice. With neither present, fromValue gets 0.
        selected.element = bundle?.getSerializableCompat("selected", ScanFrequency::class)
            ?: ScanFrequency.fromValue(userPreferences.sharedPreferences().getInt("snapcast_scan_frequency", 0))

        val refresh = BindingRefreshAction(selected, b, 4)
        // Run once so the options show the starting choice before any click.
        refresh.invoke()

        b.firstOption.setOnClickListener(OptionSelectListener(selected, refresh, 0))
        b.secondOption.setOnClickListener(OptionSelectListener(selected, refresh, 1))
        b.thirdOption.setOnClickListener(OptionSelectListener(selected, refresh, 2))
        b.fourthOption.setOnClickListener(OptionSelectListener(selected, refresh, 3))

        b.confirmButton.setOnClickListener(DialogActionListener(selected, this, dialog, 14))

        // Cleared first so rebinding leaves only the saver that holds the current Ref.
        saveStateHooks.clear()
        saveStateHooks.add(SelectionStateSaver(selected, 22))
    }

}
