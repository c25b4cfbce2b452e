/*
 * Shows a bottom dialog that lets the user pick one value for a setting, chosen by the "type"
 * argument, with "darkMode" as the default when the argument is absent. bindView shows the list
 * views and finds the current value, taking saved state first and otherwise the user's profile or
 * the stored preferences. It then passes that value to setupOptionList together with the title and
 * the entry and value arrays for that setting. setupOptionList matches the value against the
 * values array to pick the selected row, fills the adapter and list, and gives the done button and
 * the save callback that same adapter and array. appPreferences and localUser must be set before
 * bindView runs.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.R
import androidx.recyclerview.widget.DefaultItemAnimator
import unnamed.UserSession as UserAccount

class OptionPickerFragment : BottomDialogFragment<SettingsOptionBinding>() {
    companion object {
        @JvmField
        val argsFactory = ArgsFactory(5)
    }

    /**
     * These lateinit fields are never assigned in this class, so they must be set from outside
     * before bindView reads them, or reading them throws.
     */
    lateinit var appPreferences: AppPreferences
    lateinit var localUser: UserAccount
    override val config = FactoryHolder(0, SettingsOptionInflater, 17)

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        ScreenInjector.inject(this)
    }

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: SettingsOptionBinding, savedInstanceState: Bundle?) {
        // The empty-state text is hidden and the list, title and separator are shown whatever the
        // setting type is.
        val emptyView: View = binding.emptySelectedListTextView.view as AppCompatTextView
        checkSettingType()
        emptyView.visibility = View.GONE
        val listView: View = binding.selectedListView.view as RecyclerView
        checkSettingType()
        listView.visibility = View.VISIBLE
        val titleView: View = binding.itemTitle
        checkSettingType()
        titleView.visibility = View.VISIBLE
        val separatorView: View = binding.toolbarSeparator
        checkSettingType()
        separatorView.visibility = View.VISIBLE

        binding.closeToolbarButton.setOnClickListener(ButtonClickListener(dialog, 3))

         // Determine setting type safely
        val settingType: String = getArguments()?.getString("type") ?: "darkMode"

        // Only "gender" and "darkMode" have branches, so any other type leaves the list unfilled.
        when (settingType) {
            "gender" -> {
                // A value saved under "selectedOption" takes priority over the stored setting, so
                // a recreated dialog keeps the pending choice.
                val selectedVal: String = savedInstanceState?.getString("selectedOption")
                     ?: run {
                        val currentUser = localUser.getCurrentUser()
                        // A missing user or gender gives an empty string.
                        currentUser?.getString("gender")?.trim() ?: ""
                     }

                setupOptionList(
                    dialog,
                    binding,
                    R.string.edit_profile_select_your_gender,
                    R.array.profile_gender_entries,
                    R.array.profile_gender_values,
                    selectedVal,
                    OptionSelectListener(this@OptionPickerFragment, dialog) // listener
                )
            }
            "darkMode" -> {
                val selectedVal: String = savedInstanceState?.getString("selectedOption")
                    ?: run {
                        // The stored string may be null, and the value that NightMode.fromValue
                        // returns for it is the key matched against dark_mode_values.
                        val nightMode = appPreferences.prefs().getString("nightMode", null)
                        NightMode.fromValue(nightMode).value
                }

                setupOptionList(
                    dialog,
                    binding,
                    R.string.settings_dark_mode,
                    R.array.dark_mode_entries,
                    R.array.dark_mode_values,
                    selectedVal,
                    OptionSelectListener(dialog, this@OptionPickerFragment) // listener
                )
            }
        }

    }

    // Resolves the setting type; the result is not used yet.
    fun checkSettingType() {
        val type = getArguments()?.getString("type") ?: "darkMode"
        if (type == "gender") return
        type == "darkMode"
    }

    fun setupOptionList(
        dialog: EdgeToEdgeBottomSheetDialog,
        binding: SettingsOptionBinding,
        titleRes: Int,
        entriesRes: Int,
        valuesRes: Int,
        selectedValue: String,
        listener: (Any?) -> Unit
    ) {
        binding.itemTitle.setText(titleRes)
        val rawOptions = getResources().getStringArray(entriesRes) // non-null array
        val rawValues = getResources().getStringArray(valuesRes) // non-null array

        val adapter = OptionAdapter(rawOptions)
        // The entries and values arrays are read as parallel: if values are ["a","b","c"] and
        // selectedValue is "b", the index is 1, so entry row 1 is selected. If there is no match,
        // the index is -1.
        val selectedIndex = listOf(*rawValues).indexOf(selectedValue)
        adapter.selectedPosition = selectedIndex
        adapter.submitItems(OptionItems.from(adapter.entries))

        // The list is looked up in the dialog rather than the binding, and the !! throws if the
        // layout has no list_view.
        val listView: RecyclerView = dialog.findViewById<RecyclerView>(R.id.list_view)!!
        listView.adapter = adapter
        val itemAnimator = DefaultItemAnimator()
        // Turning off change animations lets rows rebind on a selection change without
        // DefaultItemAnimator's crossfade.
        itemAnimator.supportsChangeAnimations = false
        listView.itemAnimator = itemAnimator
        listView.scrollToPosition(selectedIndex)

        binding.doneButton.setOnClickListener(
            ApplyClickListener(
                rawValues,
                adapter,
                listener,
                4
            )
        )

        // Clearing the callbacks first means that repeated setup leaves only the callback for the
        // current adapter.
        saveCallbacks.clear()
        saveCallbacks.add(SelectionCallback(adapter, rawValues, 9))
    }
}
