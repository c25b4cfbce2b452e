package unnamed

import android.os.Bundle
import android.view.View
import android.view.Window
import com.rb.rocketbook.R

class SortOrderDialogFragment : BindingDialogFragment<SortOrderBinding>() {
    lateinit var userPreferences: PreferenceStore
    lateinit var analytics: AnalyticsReporter

    override val inflaterConfig: ItemConfig<SortOrderBinding> = ItemConfig(0, SortOrderBindingInflater.INSTANCE, 17)

    override val isExpandable: Boolean
        get() = false

    fun applySortOrder(option: SortOption): Boolean {
        val current = BundleUtils.sortOption(userPreferences)
        // Picking the option already stored writes nothing, sends no analytics, and returns false.
        if (current == option) {
            return false
        }

        val key = userPreferences.context.getString(R.string.pref_key_sort_by_option)
        userPreferences.putString(key, option.prefValue)

        // This branches on the ordinal. Ordinals 3 and 4 are both reported as alphabetical. Any
        // other ordinal, such as 0, is stored but not reported.
        return when (option.ordinal) {
            2 -> {
                analytics.trackSortOrder("Oldest scans")
                true
            }

            1 -> {
                analytics.trackSortOrder("Newest scans")
                true
            }

            3, 4 -> {
                analytics.trackSortOrder("Alphabetical")
                true
            }

            else -> {
                true
            }
        }
    }

    override fun bindView(dialog: Dialog2, binding: SortOrderBinding, savedInstanceState: Bundle?) {
        val selected = BundleUtils.sortOption(userPreferences)

        val newToOld = binding.newToOldRow
        val oldToNew = binding.oldToNewRow
        val nameAsc = binding.nameAscRow

        newToOld.setOnClickListener(SortOptionClickListener(this, dialog, 0))

        oldToNew.setOnClickListener(SortOptionClickListener(this, dialog, 1))

        nameAsc.setOnClickListener(SortOptionClickListener(this, dialog, 2))

        // Only the row matching the stored option is activated and shows its indicator. The other
        // two are cleared and hidden.
        newToOld.isActivated = selected === SortOption.NewToOld
        oldToNew.isActivated = selected === SortOption.OldToNew
        nameAsc.isActivated = selected === SortOption.NameASC

        binding.newToOldIndicator.setVisibility(if (selected === SortOption.NewToOld) View.VISIBLE else View.GONE)
        binding.oldToNewIndicator.visibility = if (selected === SortOption.OldToNew) View.VISIBLE else View.GONE
        binding.nameAscIndicator.visibility = if (selected === SortOption.NameASC) View.VISIBLE else View.GONE
    }

    override val isFullHeight: Boolean
        get() = false

    override val isFullWidth: Boolean
        get() = false

    override fun onAttachedToWindow2(window: Window) {
        val customTabs = WindowUtils.insetsController(window)
        val isLandscape = UiUtils.isLandscape(resources)
        // Scrolling is disabled in landscape and enabled in portrait.
        customTabs.setScrollingEnabled(!isLandscape)
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}
