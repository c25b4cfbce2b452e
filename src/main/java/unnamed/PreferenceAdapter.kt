/*
 * Shows a fixed list of PreferenceRow, choosing each row's layout from the class of its item, or
 * else from the row's kind. onBindViewHolder branches on the binding's class and casts the item to
 * the matching type. Switch and number rows write to the preferences and then call the item's
 * listener, while list rows hand the item to its filter callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/**
 * The scan settings list: description, section titles and one row per setting (a switch, a list
 * entry that opens its picker, a number input, or plain text), in the order given.
 */
class PreferenceAdapter(private val rows: List<PreferenceRow>) : RecyclerView.Adapter<PreferenceAdapter.Holder>() {

    class Holder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = rows.size

    /**
     * A SwitchPreference item makes a switch row whatever the kind; rows without such an item keep
     * their kind, for example 22 or 30.
     */
    override fun getItemViewType(position: Int): Int {
        val row = rows[position]
        return when (row.item) {
            is SwitchPreference -> SWITCH
            is ListEntryPreference -> LIST
            is IntInputPreference -> NUMBER
            else -> row.kind
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ViewBinding = when (viewType) {
            SWITCH -> ScanSettingsSwitchInflater.INSTANCE.invoke(inflater, parent, false) as ViewBinding
            LIST -> ScanSettingsItemPickerBinding.inflate(inflater, parent, false)
            NUMBER -> ScanSettingsItemIntBinding.inflate(inflater, parent)
            // Only kind 30 gets the description layout; any other kind, for example 21 or 22, gets
            // the section title layout.
            HEADER_DESCRIPTION -> ScanSettingsItemTextBinding.inflate(inflater, parent, R.layout.fragment_scan_settings_item_description)
            else -> ScanSettingsItemTextBinding.inflate(inflater, parent, R.layout.fragment_scan_settings_item_section)
        }
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        val resources = holder.itemView.resources
        when (val binding = holder.binding) {
            is FragmentScanSettingsItemSwitchBinding -> {
                val item = row.item as SwitchPreference
                binding.title.setText(item.titleRes)
                if (item.descriptionRes != 0) binding.description.setText(item.descriptionRes)
                binding.description.visibility = if (item.descriptionRes != 0) android.view.View.VISIBLE else android.view.View.GONE
                // Dropping the old listener first keeps a recycled holder from persisting this
                // value into the item it showed before.
                binding.toggle.setOnCheckedChangeListener(null)
                binding.toggle.isChecked = item.getValue()
                binding.toggle.setOnCheckedChangeListener { _, checked ->
                    item.persist(checked)
                    item.listener?.invoke(checked)
                }
                // A tap anywhere on the row toggles the switch, which persists the value through
                // the listener above.
                binding.root.setOnClickListener { binding.toggle.toggle() }
            }
            is ScanSettingsItemPickerBinding -> {
                val item = row.item as ListEntryPreference
                binding.title.setText(item.titleRes)
                binding.value.text = item.resolveEntry(resources)
                binding.root.setOnClickListener { item.filter?.invoke(item) }
            }
            is ScanSettingsItemIntBinding -> {
                val item = row.item as IntInputPreference
                binding.title.setText(item.titleRes)
                binding.input.setText(item.getValue().toString())
                binding.input.setOnEditorActionListener { view, actionId, _ ->
                    val value = view.text.toString().toIntOrNull()
                    // Only Done saves, and only a number within min..max inclusive: with 1..10,
                    // "12" or "abc" is ignored and the stored value stays.
                    if (actionId == EditorInfo.IME_ACTION_DONE && value != null && value in item.min..item.max) {
                        item.persist(value)
                        item.listener?.invoke(value)
                    }
                    // Returning false leaves the action unconsumed, so the default IME handling
                    // still runs.
                    false
                }
            }
            is ScanSettingsItemTextBinding -> {
                // An item's titleRes is used even when it is 0, since an Int is never null; a 0
                // title then shows the advanced-settings string.
                val title = row.item?.titleRes ?: row.titleRes
                binding.root.text = if (title != 0) resources.getString(title) else resources.getString(R.string.scan_settings_advanced)
            }
        }
    }

    /**
     * View types 1 to 3 stay apart from the row kinds that pass through unchanged, such as 21, 22
     * and 30.
     */
    private companion object {
        const val HEADER_DESCRIPTION = 30
        const val SWITCH = 1
        const val LIST = 2
        const val NUMBER = 3
    }
}
