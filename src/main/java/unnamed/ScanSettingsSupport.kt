/*
 * Supplies the scan settings screen's pieces. Two factories build SwitchPreference items from a
 * preference key, a default and title and description strings in resources, and one analytics
 * extension reports the auto-save choice. A RecyclerView extension turns off padding clipping and
 * applies navigation-bar insets. The view bindings cover the screen and its switch, picker, text
 * and number rows; each layout is inflated unattached and added to a parent only when its inflate
 * asks for that.
 */
package unnamed

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.Switch
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView

/** The scan settings' auto-save switch, kept in the app preferences. */
fun autoSaveToggleItem(resources: Resources, appPreferences: AppPreferences, listener: (Boolean) -> Unit): SwitchPreference =
    SwitchPreference(
        appPreferences,
        resources.getString(R.string.pref_key_auto_save),
        resources.getBoolean(R.bool.pref_default_auto_save),
        R.string.pref_title_auto_save,
        R.string.pref_description_auto_save,
        listener,
    )

/** The scan settings' switch for the export-page button, kept in the app preferences. */
fun exportPageButtonItem(resources: Resources, appPreferences: AppPreferences): SwitchPreference =
    SwitchPreference(
        appPreferences,
        resources.getString(R.string.pref_key_export_page_button),
        resources.getBoolean(R.bool.pref_default_export_page_button),
        R.string.pref_title_export_page_button,
        R.string.pref_description_export_page_button,
        null,
    )

/** The auto-save switch's change, as a user-profile property (as the other scan switches report theirs). */
fun AnalyticsReporter.logAutoSaveChanged(enabled: Boolean) {
    val properties = AnalyticsEvent()
    // The value is whatever onOffLabel gives for the flag, and it goes only to the Mixpanel
    // provider.
    properties.add("Auto_Save", onOffLabel(enabled), AnalyticsProvider.Mixpanel)
    // The property is passed to setUserProfile rather than being sent as an event.
    setUserProfile(properties)
}

/** Lets the list scroll under the navigation bar: padded by the bar insets, not clipped to its padding. */
@Suppress("UNUSED_PARAMETER")
fun RecyclerView.handleInsetsAndClipping(owner: LifecycleOwner) {
    // With clipping off, rows are drawn inside the padding area, so the list shows under the
    // navigation bar while its padding still lets the last row scroll clear of it.
    clipToPadding = false
    // Only the navigation-bar inset type is passed here.
    setOnApplyWindowInsets(WindowInsetsCompat.Type.navigationBars())
}

/** Binding of fragment_scan_settings.xml. */
class ScanSettingsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val header: ToolbarHeader,
    @JvmField val toolbar: ToolbarView,
    @JvmField val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Lets Java code call ScanSettingsBinding.inflate directly, without going through
         * Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ScanSettingsBinding {
            // Passing the parent while not attaching lets the root get layout params from that
            // parent; attaching is left to the next line.
            val view = inflater.inflate(R.layout.fragment_scan_settings, parent, false)
            // If attachToParent is true and parent is null, this throws a NullPointerException.
            if (attachToParent) parent!!.addView(view)
            // The cast fails with an exception if the layout root isn't a ConstraintLayout, and a
            // missing id fails the constructor's non-null check.
            return ScanSettingsBinding(
                view as ConstraintLayout,
                view.findViewById(R.id.toolbar_header),
                view.findViewById(R.id.toolbar),
                view.findViewById(R.id.recycler_view),
            )
        }
    }
}

/** ScanSettingsBinding::inflate as the screen's inflate factory. */
object ScanSettingsInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    /**
     * Adapts the companion inflate to a function type, so it can be passed wherever a
     * (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding is expected.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ViewBinding =
        ScanSettingsBinding.inflate(inflater, parent, attach)
}

/** Binding of fragment_scan_settings_item_switch.xml (built by ScanSettingsSwitchInflater). */
class FragmentScanSettingsItemSwitchBinding(
    private val rootView: LinearLayout,
    @JvmField val description: AppCompatTextView,
    @JvmField val title: AppCompatTextView,
    @JvmField val toggle: Switch,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** Binding of fragment_scan_settings_item_picker.xml: a list setting's title and chosen entry. */
class ScanSettingsItemPickerBinding(
    private val rootView: LinearLayout,
    @JvmField val title: AppCompatTextView,
    @JvmField val value: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ScanSettingsItemPickerBinding {
            val view = inflater.inflate(R.layout.fragment_scan_settings_item_picker, parent, false)
            // As with the screen binding, a null parent with attachToParent true throws a
            // NullPointerException.
            if (attachToParent) parent!!.addView(view)
            return ScanSettingsItemPickerBinding(view as LinearLayout, view.findViewById(R.id.title), view.findViewById(R.id.value))
        }
    }
}

/** Binding of fragment_scan_settings_item_text.xml: a section title, description or plain row. */
class ScanSettingsItemTextBinding(private val rootView: TextView) : ViewBinding {
    override fun getRoot(): TextView = rootView

    companion object {
        /**
         * Takes a layout resource id instead of an attach flag, so this one binding serves every
         * layout whose root is a TextView; the view is never attached here.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, layout: Int): ScanSettingsItemTextBinding =
            ScanSettingsItemTextBinding(inflater.inflate(layout, parent, false) as TextView)
    }
}

/** Binding of fragment_scan_settings_item_int.xml: a number setting's title and input. */
class ScanSettingsItemIntBinding(
    private val rootView: LinearLayout,
    @JvmField val title: AppCompatTextView,
    @JvmField val input: android.widget.EditText,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ScanSettingsItemIntBinding {
            // There is no attach flag: the row is never added to the parent here, so the caller
            // must add it.
            val view = inflater.inflate(R.layout.fragment_scan_settings_item_int, parent, false)
            // The root must be a LinearLayout, and both ids must be present, or construction
            // throws.
            return ScanSettingsItemIntBinding(view as LinearLayout, view.findViewById(R.id.title), view.findViewById(R.id.input))
        }
    }
}
