package unnamed

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.ui.custom.view.CustomScrollView

class IconFilterFragment : HiltInjectedFragment<DialogBottomIconFilterBinding>() {

    override val config: ViewBindingConfig = ViewBindingConfig(0, DialogBottomIconFilterInflater, 17)

    private val viewModel: IconFilterViewModel by activityViewModels()

    @JvmField
    val isMultiSelect: Boolean = true

    override val isFullWidth: Boolean get() = false
    /**
     * Always true here, since isMultiSelect is fixed to true.
     */
    override val isFullHeight: Boolean get() = isMultiSelect
    override val isExpandable: Boolean get() = false

    val selectedIconTypes: Set<String> get() {
        val value = viewModel.state.selectedTypes.value as Collection<String>
        // An empty selection means everything: All plus "", the no-icon entry.
        return (if (value.isEmpty()) listOf(Destination.Icon.All, "").toSet() else value) as Set<String>
    }

    override fun bindView(context: ClickContext, binding: DialogBottomIconFilterBinding, savedInstanceState: Bundle?) {
        val content = binding.content
        val selectedIconTypes = linkedSetOf<String>()
        // The view model seeds the selection only on first creation; after recreation the saved
        // list is used.
        if (savedInstanceState == null) {
            selectedIconTypes.addAll(this.selectedIconTypes)
        }
        val restored = BundleUtils.restoreStringList(
            SELECTION_KEY,
            savedInstanceState?.let { Bundle(it) } ?: Bundle()
        )
        if (restored != null) {
            AppExtensions.copyInto(restored, selectedIconTypes)
        }
        AppExtensions.observe(viewModel.events, this, IconFilterEventObserver(this, binding, selectedIconTypes, 0))
        binding.doneButton.setOnClickListener(ContextClickListener(context, 7))
        (content.applyButton as AppCompatButton).setOnClickListener(
            SelectionClickListener(this, selectedIconTypes, context, 7)
        )
        val scrollEvents = ViewEvents.scrollEvents(content.scrollView as CustomScrollView)
        AppExtensions.observe(ViewUtils.toFlow(ScrollEventSource(scrollEvents, 0)), this, ScrollStateObserver(binding, 15))
        val callbacks = saveCallbacks
        // Clearing first keeps repeated bindView calls from stacking savers that hold stale
        // selections.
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
                view.root.isVisible = iconType in filteredIconTypes
                val isSelected = iconType in selectedIconTypes
                // The empty type is the no-icon entry, shown with the phone preset and the "none"
                // label.
                val iconRes = if (iconType.isEmpty()) R.drawable.preset_phone else AppExtensions.iconResFor(iconType)
                view.image.setImageResource(iconRes)
                if (iconType.isEmpty()) view.name.setText(R.string.icon_filter_none)
                else view.name.text = AppExtensions.labelFor(iconType)
                view.root.isSelected = isSelected
            }
            // Disabled once every visible type is selected, and also when no types are visible.
            selectAllButton.isEnabled = !filteredIconTypes.all { it in selectedIconTypes }
            // Enabled only when the selection differs from the view model's default and includes
            // at least one visible type.
            clearButton.isEnabled = selectedIconTypes != fragment.selectedIconTypes &&
                    selectedIconTypes.any { it in filteredIconTypes }
        }
    }
}
