/*
 * Bottom-sheet dialog for choosing a scan frequency. The selection lives in one Ref shared by the
 * option listeners, the refresh callable, the confirm handler and the state saver. The initial
 * choice comes from the saved bundle, or otherwise from the "snapcast_scan_frequency" preference,
 * defaulting to 0. Injection in onAttach sets userPreferences before bindView reads it.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import kotlin.jvm.internal.Ref

class SnapcastScanSettingsFragment : BottomDialogFragment<SnapcastScanSettingsBinding>() {
    // fields

    val bindingConfig = FactoryHolder(0, ScanFrequencyInflater, 17)
    lateinit var userPreferences: PreferenceReader

    // static constants

    companion object {

        const val DEFAULT_FLAGS = 0
    }

    // public methods

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ScreenInjector.inject(this)
    }

    override val config get() = bindingConfig

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: SnapcastScanSettingsBinding, bundle: Bundle?) {
        val b = binding
        // the current choice is shared with the click handlers and the state saver
        val selected = Ref.ObjectRef<FrequencyHolder>()
        selected.element = bundle?.getSerializableCompat("selected", FrequencyHolder::class)
            ?: FrequencyHolder.fromValue(userPreferences.getPreferences().getInt("snapcast_scan_frequency", 0))

        val refresh = MultiActionCallable(selected, b, 4)
        // Invoked once right away so the views show the initial selection before any click.
        refresh.invoke()

        b.firstOption.setOnClickListener(DurationClickListener(selected, refresh, 0))
        b.secondOption.setOnClickListener(DurationClickListener(selected, refresh, 1))
        b.thirdOption.setOnClickListener(DurationClickListener(selected, refresh, 2))
        b.fourthOption.setOnClickListener(DurationClickListener(selected, refresh, 3))

        b.confirmButton.setOnClickListener(ClickHandler(selected, this, dialog, 14))

        // Cleared first so that repeated binding leaves exactly one saver registered.
        saveCallbacks.clear()
        saveCallbacks.add(SelectionStateSaver(selected, 22))
    }

}
