package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView
import com.rb.rocketbook.ui.home.profile.ProfileFragment
import com.rb.rocketbook.ui.home.settings.PickerSettingsFragment

/**
 * One row of a settings picker: the stored [value], its label [display], an optional
 * [description], whether it is the saved value and whether it is the default.
 * (PickerSettingsFragment's ListItem, the adapter's PickerSettingsItem, LanguageSettingsFragment's
 * LocaleEntry and the click listener's EntryItem.)
 */
data class PickerItem(
    @JvmField val value: String?,
    @JvmField val display: String,
    @JvmField val description: String?,
    @JvmField val selected: Boolean,
    @JvmField val isDefault: Boolean,
)

/** Same row when the stored value is the same. */
object PickerItemDiff : DiffUtil.ItemCallback<PickerItem>() {
    override fun areItemsTheSame(oldItem: PickerItem, newItem: PickerItem) = oldItem.value == newItem.value
    override fun areContentsTheSame(oldItem: PickerItem, newItem: PickerItem) = oldItem == newItem
}

class PickerSettingsItemHolder(@JvmField val binding: DestinationSettingViewBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * Where a picker keeps its value: the "preferences" argument names the store ("userPreferences"
 * or "appPreferences"; none keeps nothing), "integerValues" stores the value as an Int.
 */
class PreferenceHandler(val fragment: Fragment, arguments: Bundle?, val usesIntegerPreferences: Boolean) {
    private val store = arguments?.getString("preferences")
    val usesUserPreferences get() = store == "userPreferences"
    val usesApplicationPreferences get() = store == "appPreferences"

    fun saveValue(key: String, value: String?) {
        val picker = fragment as PickerSettingsFragment
        val prefs = when {
            usesUserPreferences -> picker.userPreferences.getPreferences()
            usesApplicationPreferences -> picker.appPreferences.prefs()
            else -> return
        }
        if (usesIntegerPreferences) {
            prefs.edit().putInt(key, value?.toIntOrNull() ?: -1).apply()
        } else {
            prefs.edit().putString(key, value).apply()
        }
    }
}

/** A fragment's arguments, read by key. */
class FragmentArgs(@JvmField val bundle: Bundle) {
    fun onString(key: String, block: (String) -> Unit) {
        bundle.getString(key)?.let(block)
    }

    fun onIntegerList(key: String, block: (List<Int>) -> Unit) {
        bundle.getIntegerArrayList(key)?.let(block)
    }
}

fun Fragment.args(): FragmentArgs = FragmentArgs(arguments ?: Bundle())

object BundleUtils {
    @JvmStatic
    fun getStringList(key: String, bundle: Bundle?): List<String>? = bundle?.getStringArrayList(key)

    fun <T : android.os.Parcelable> getParcelable(bundle: Bundle, key: String, type: kotlin.reflect.KClass<T>): T? =
        bundle.getParcelableCompat(key, type)
}

/** Binding of fragment_picker_settings: toolbar in its header over the scrolling list. */
class PickerSettingsBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: ToolbarView,
    @JvmField val header: ToolbarHeader,
    @JvmField val scroll: NestedScrollView,
    @JvmField val list: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): PickerSettingsBinding {
            val root = inflater.inflate(R.layout.fragment_picker_settings, parent, false)
            if (attach) parent?.addView(root)
            return PickerSettingsBinding(
                root as LinearLayout, root.findViewById(R.id.toolbar), root.findViewById(R.id.header),
                root.findViewById(R.id.scroll), root.findViewById(R.id.list),
            )
        }
    }
}

/**
 * The log-out that ApiEndpointFragment runs before switching the endpoint (CommonHandlers' logOut
 * role): the transcriptions and analytics data are cleared with the session; with [force] a
 * log-out error is dropped and success returned, otherwise it is returned as the failure.
 */
suspend fun ProfileFragment.Companion.logOut(
    localUser: UserSession, force: Boolean, ocr: OcrManager, analytics: AnalyticsReporter
): Result<Unit> {
    val result = localUser.logOut(force) { ocr.clear(); analytics.clearAnalyticsData() }
    val error = result.exceptionOrNull()
    if (error != null && !force) {
        AppLog.logger.e(error, "Log Out faulted: %s", error.message)
        return Result.failure(error)
    }
    return Result.success(Unit)
}
