/*
 * Shows a bottom sheet where the user picks icon types to filter by, using a view model shared
 * with the activity. bindView starts the selection from the view model on a fresh start and adds
 * any list saved in state. It then hands the same mutable set to the event, apply and save
 * handlers, so they all see one selection. updateIconViews redraws each icon card and the enabled
 * state of the select-all and clear buttons from that set.
 */
package unnamed

import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class IconFilterFragment : HiltInjectedFragment<DialogBottomIconFilterBinding>() {

    override val config: FactoryHolder = FactoryHolder(0, DialogBottomIconFilterInflater.INSTANCE as (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding, 17)

    val viewModel: IconFilterViewModel by activityViewModels()

    @JvmField
    val isMultiSelect: Boolean = true

    override fun isFullWidth(): Boolean = false
    /**
     * The sheet is full height only in multi-select mode, and isMultiSelect is fixed to true here.
     */
    override fun isFullHeight(): Boolean = isMultiSelect
    override fun isExpandable(): Boolean = false

    val selectedIconTypes: Set<String> get() {
        val value = viewModel.state.selectedTypes.value
        // An empty selection in the view model counts as every icon type plus the empty type,
        // which is shown as "none".
        return if (value.isEmpty()) (Destination.Icon.All + "").toSet() else value
    }

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: DialogBottomIconFilterBinding, savedInstanceState: Bundle?) {
        val content = binding.content
        val selectedIconTypes = linkedSetOf<String>()
        // On recreation, the view model is not used and the saved list is the only source of the
        // selection.
        if (savedInstanceState == null) {
            selectedIconTypes.addAll(this.selectedIconTypes)
        }
        val restored = BundleUtils.getStringList(
            SELECTION_KEY,
            savedInstanceState?.let { Bundle(it) } ?: Bundle()
        )
        if (restored != null) {
            selectedIconTypes.addAll(restored)
        }
        viewModel.events.collectIn(this, ViewStateCallback(this, binding, selectedIconTypes, 0))
        binding.doneButton.setOnClickListener(ButtonClickListener(dialog, 7))
        content.applyButton.setOnClickListener(
            ClickHandler(this, selectedIconTypes, dialog, 7)
        )
        val scrollEvents = content.scrollView.scrollEvents()
        ScrollStateFlow(scrollEvents, 0).distinctValues().collectIn(this, ScrollStateObserver(binding, 15))
        val callbacks = saveCallbacks
        // Clearing first means that binding again does not register a second saver.
        callbacks.clear()
        callbacks.add(SelectionStateSaver(selectedIconTypes, 0))
    }

    companion object {
        const val initialFlags: Int = 0

        private const val SELECTION_KEY: String = "selected"

        @JvmStatic
        fun updateIconViews(
            views: Map<String, CardItemBinding>,
            filteredIconTypes: Set<String>,
            fragment: IconFilterFragment,
            selectedIconTypes: Set<String>,
            selectAllButton: TextView,
            clearButton: TextView
        ) {
            for ((iconType, view) in views) {
                // Cards outside the filtered set are hidden but keep their selection.
                view.root.isVisible = iconType in filteredIconTypes
                val isSelected = iconType in selectedIconTypes
                val iconRes = if (iconType.isEmpty()) R.drawable.preset_phone else iconType.iconDrawable
                view.image.setImageResource(iconRes)
                if (iconType.isEmpty()) view.name.setText(R.string.icon_filter_none)
                else view.name.setText(iconStringRes(iconType))
                view.root.isSelected = isSelected
            }
            // Select-all stays enabled while any visible type is unselected; for filtered {a, b}
            // and selected {a}, it is enabled.
            selectAllButton.isEnabled = !filteredIconTypes.all { it in selectedIconTypes }
            // Clear is enabled only when the selection differs from the view model's effective
            // selection and contains at least one visible type.
            clearButton.isEnabled = selectedIconTypes != fragment.selectedIconTypes &&
                    selectedIconTypes.any { it in filteredIconTypes }
        }
    }
}
