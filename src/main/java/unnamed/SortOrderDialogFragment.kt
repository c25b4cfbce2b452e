/*
 * Offers three sort orders in a bottom sheet and stores the picked one in preferences. onAttach
 * takes the preference reader and analytics from the application's Hilt component, so both exist
 * before bindView reads the current option to mark its row. A tap goes through applySortOrder,
 * which writes and reports only a changed choice, and the sheet then dismisses.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import dagger.hilt.internal.GeneratedComponentManager
import android.view.View
import android.view.Window
import com.rb.rocketbook.R

class SortOrderDialogFragment : BottomDialogFragment<SortOrderBinding>() {
    lateinit var userPreferences: PreferenceReader
    lateinit var analytics: AnalyticsReporter

    override val config: FactoryHolder = FactoryHolder(0, SortOrderBinding::inflate, 17)

    override fun isExpandable(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the application is a generated component manager whose
        // component is AppComponent.
        val component = (requireActivity().application as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        userPreferences = component.userPreferencesProvider.get()
        analytics = component.analyticsProvider.get()
    }

    fun applySortOrder(option: SortOption): Boolean {
        val current = SortOption.of(userPreferences)
        if (current == option) {
            // Picking the current option returns false: nothing is written, tracked or passed to
            // the listener.
            return false
        }

        val key = userPreferences.context.getString(R.string.pref_key_sort_by_option)
        userPreferences.putString(key, option.prefValue)

        // The analytics label goes by ordinal. 1 and 2 give the newest and oldest labels, 3 and 4
        // share the alphabetical one, and any other ordinal is stored without an event but still
        // returns true.
        return when (option.ordinal) {
            2 -> {
                analytics.trackSortModeSwitched("Oldest scans")
                true
            }

            1 -> {
                analytics.trackSortModeSwitched("Newest scans")
                true
            }

            3, 4 -> {
                analytics.trackSortModeSwitched("Alphabetical")
                true
            }

            else -> {
                true
            }
        }
    }

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: SortOrderBinding, savedInstanceState: Bundle?) {
        val selected = SortOption.of(userPreferences)

        val newToOld = binding.newToOldRow
        val oldToNew = binding.oldToNewRow
        val nameAsc = binding.nameAscRow

        // A changed order is reported as CONFIRM; the sheet closes either way.
        val choose = { option: SortOption ->
            if (applySortOrder(option)) notifyListener(DialogResult.CONFIRM)
            dialog.dismiss()
        }
        newToOld.setOnClickListener { choose(SortOption.NewToOld) }

        oldToNew.setOnClickListener { choose(SortOption.OldToNew) }

        nameAsc.setOnClickListener { choose(SortOption.NameASC) }

        // If the stored option is none of these three, no row is activated and no indicator shows.
        newToOld.isActivated = selected === SortOption.NewToOld
        oldToNew.isActivated = selected === SortOption.OldToNew
        nameAsc.isActivated = selected === SortOption.NameASC

        binding.newToOldIndicator.setVisibility(if (selected === SortOption.NewToOld) View.VISIBLE else View.GONE)
        binding.oldToNewIndicator.visibility = if (selected === SortOption.OldToNew) View.VISIBLE else View.GONE
        binding.nameAscIndicator.visibility = if (selected === SortOption.NameASC) View.VISIBLE else View.GONE
    }

    override fun isFullHeight(): Boolean = false

    override fun isFullWidth(): Boolean = false

    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}
