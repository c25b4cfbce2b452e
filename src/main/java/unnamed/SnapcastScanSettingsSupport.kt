package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import androidx.core.os.BundleCompat
import androidx.viewbinding.ViewBinding
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import com.rb.rocketbook.R

/**
 * How often Snapcast scans a page: [value] is what "snapcast_scan_frequency" stores (the default
 * 0 is F3_SECONDS), [state] the seconds (PageScanner.updateScanMode). The options of
 * SnapcastScanSettingsFragment, in their order.
 */
enum class FrequencyHolder(@JvmField val value: Int, @JvmField val state: Int) {
    F3_SECONDS(0, 3),
    F15_SECONDS(1, 15),
    F30_SECONDS(2, 30),
    F60_SECONDS(3, 60);

    companion object {
        /**
         * The first matching entry wins, and an unknown value falls back to F3_SECONDS.
         */
        @JvmStatic
        fun fromValue(value: Int): FrequencyHolder =
            FrequencyHolder.entries.firstOrNull { it.value == value } ?: FrequencyHolder.F3_SECONDS
    }
}

/** SnapcastScanSettingsFragment's sheet (layout dialog_snapcast_scan_settings). */
class SnapcastScanSettingsBinding(
    private val rootView: View,
    @JvmField val firstOption: RadioButton, @JvmField val secondOption: RadioButton,
    @JvmField val thirdOption: RadioButton, @JvmField val fourthOption: RadioButton,
    @JvmField val confirmButton: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SnapcastScanSettingsBinding {
            val view = inflater.inflate(R.layout.dialog_snapcast_scan_settings, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View) = SnapcastScanSettingsBinding(
            view, view.findViewById(R.id.first_option), view.findViewById(R.id.second_option),
            view.findViewById(R.id.third_option), view.findViewById(R.id.fourth_option), view.findViewById(R.id.confirm_button),
        )
    }
}

/** SnapcastScanSettingsBinding::inflate as the sheet's binding factory. */
object ScanFrequencyInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ViewBinding =
        SnapcastScanSettingsBinding.inflate(inflater, parent, attach)
}

/** The Serializable stored under [key], if it is a [type]. */
fun <T : Serializable> Bundle.getSerializableCompat(key: String, type: KClass<T>): T? =
    BundleCompat.getSerializable(this, key, type.java)

/**
 * Saves the sheet's unconfirmed choice under "selected" (read back in bindView). [kind] is the
 * role number of the merged saver class; 22 is this one, 0 the icon filter's chosen icon types
 * (a string list).
 */
class SelectionStateSaver(private val selected: Any, private val kind: Int) : (Bundle) -> Unit {
    override fun invoke(outState: Bundle) {
        when (kind) {
            0 -> outState.putStringArrayList("selected", ArrayList(selected as Set<String>))
            else -> outState.putSerializable("selected", (selected as Ref.ObjectRef<FrequencyHolder>).element)
        }
    }
}
