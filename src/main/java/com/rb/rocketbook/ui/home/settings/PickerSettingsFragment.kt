/*
 * Displays a single-choice list built from fragment arguments and saves the picked value as a
 * preference. onCreate builds the PreferenceHandler, in integer mode when "integerValues" is set,
 * and the adapter, whose click callback is handlePick. loadOptions merges values, display labels
 * and descriptions from string-array resources and inline lists, pairs them by index, and flags
 * the stored and default entries. handlePick saves through the handler, then either navigates back
 * or reloads so the checked row follows the new value. resolveStoredValue is open, so subclasses
 * can supply the current value.
 */
package com.rb.rocketbook.ui.home.settings

import android.os.Bundle
import android.view.View

import com.rb.rocketbook.ui.home.HomeActivity

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import kotlinx.coroutines.flow.FlowCollector
import unnamed.AppPreferences
import unnamed.TypedBindingFragment
import unnamed.args
import unnamed.attachToScrollView
import unnamed.navigateBack
import unnamed.BundleUtils
import unnamed.ItemAnimatorBuilder
import unnamed.PickerItem as ListItem
import unnamed.PickerItemDiff
import unnamed.MultiViewTypeAdapter
import unnamed.PickerSettingsBinding
import unnamed.PreferenceHandler
import unnamed.PreferenceReader
import unnamed.FactoryHolder as ViewBindingProvider

@AndroidEntryPoint
open class PickerSettingsFragment(flags: Int): TypedBindingFragment<PickerSettingsBinding>(flags) {

    /**
     * Android re-creates fragments through a public no-argument constructor.
     */
    constructor() : this(0)

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var userPreferences: PreferenceReader

    lateinit var preferences: PreferenceHandler

    lateinit var adapter: MultiViewTypeAdapter

    override val inflator = ViewBindingProvider(0, PickerSettingsBinding::inflate, 17)

    /**
     * Being final, this keeps preferences and adapter created before any subclass code or view
     * setup can use them.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = PreferenceHandler(this, arguments, arguments?.getBoolean("integerValues", false) ?: false)
        adapter = MultiViewTypeAdapter({ handlePick(it) }, 0)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.list.adapter = adapter
        binding.list.itemAnimator = ItemAnimatorBuilder().apply { supportsChangeAnimations = false }.build()

        // A resource id is present only when both defaults give the same result
        if (args().bundle.getInt("titleRes", 0) == args().bundle.getInt("titleRes", 1)) {
            val title = args().bundle.getInt("titleRes")
            binding.toolbar.setTitle(title)
        }
        // A "titleString" argument is applied after titleRes, so it wins when both are given.
        args().bundle.getString("titleString")?.let {
            binding.toolbar.setTitle(it)
        }

        binding.toolbar.setOnBackClickListener {
            requireActivity().onBackPressed()
        }
        binding.header.attachToScrollView(viewLifecycleOwner, binding.scroll)

        (activity as? HomeActivity)?.collectNavigationBarHeight(viewLifecycleOwner, FlowCollector { navHeight ->
            binding.list.setPadding(
                binding.list.paddingLeft,
                binding.list.paddingTop,
                binding.list.paddingRight,
                navHeight as Int
            )
        })

        loadOptions()
    }

    fun loadOptions() {
        val adapter = adapter
        val items = mutableListOf<String>()
        val itemsDisplay = mutableListOf<String>()
        val itemsDescription = mutableListOf<String>()

        // Resource values come first and inline values are appended, so valuesRes [a, b] plus
        // valuesString [c] gives [a, b, c].
        if(args().bundle.getInt("valuesRes", 0) == args().bundle.getInt("valuesRes", 1)) {
            items.addAll(this.resources.getStringArray(args().bundle.getInt("valuesRes")))
        }
        // Integer values are turned into strings so they compare with the stored value, which
        // integer mode also returns as a string.
        if(arguments?.getBoolean("integerValues", false) ?: false) {
            args().onIntegerList("valuesString") { values ->
                values.mapTo(items) { it.toString() }
            }
        } else {
            BundleUtils.getStringList("valuesString", args().bundle)?.let {
                items.addAll(it)
            }
        }

        if(args().bundle.getInt("valuesDisplayRes", 0) == args().bundle.getInt("valuesDisplayRes", 1)) {
            itemsDisplay.addAll(this.resources.getStringArray(args().bundle.getInt("valuesDisplayRes")))
        }
        BundleUtils.getStringList("valuesDisplayString", args().bundle)?.let {
            itemsDisplay.addAll(it)
        }

        if(args().bundle.getInt("valuesDescriptionRes", 0) == args().bundle.getInt("valuesDescriptionRes", 1)) {
            itemsDescription.addAll(this.resources.getStringArray(args().bundle.getInt("valuesDescriptionRes")))
        }
        BundleUtils.getStringList("valuesDescriptionString", args().bundle)?.let {
            itemsDescription.addAll(it)
        }

        // A defaultValueRes of 0 counts as absent, and the plain "defaultValue" string is used
        // instead.
        var defaultValue: String? = null
        arguments?.getInt("defaultValueRes", 0)?.let {
            if (it != 0) {
                defaultValue = getString(it)
            }
        }
        if (defaultValue == null) {
            defaultValue = arguments?.getString("defaultValue")
        }

        val savedValue: String? = resolveStoredValue(defaultValue)

        // The default tag is shown unless the argument explicitly turns it off.
        val showDefaultItemTag = arguments?.getBoolean("showDefaultValueTag", true) ?: true

        val actualItemsList = mutableListOf<ListItem>().apply {
            // Rows are paired by index up to the shorter of values and labels; with 3 values, 2
            // labels and 1 description there are 2 rows, and the second has a null description.
            repeat(items.size.coerceAtMost(itemsDisplay.size)) { index ->
                val item = items[index]
                val itemDisplay = itemsDisplay[index]
                val itemDescription = itemsDescription.getOrNull(index)
                add(ListItem(
                    item,
                    itemDisplay,
                    itemDescription,
                    item == savedValue,
                    showDefaultItemTag && item == defaultValue
                ))
            }
        }

        adapter.submitList(actualItemsList as List<Any>)
    }

    open fun resolveStoredValue(defaultValue: String?): String? {
        // Without a "key" argument nothing is read and the default is returned. User preferences
        // are checked before application preferences; in integer mode a missing or non-numeric
        // default reads as -1, so an unset key yields the string "-1".
        val id = arguments?.getString("key") ?: return defaultValue
        val handler = preferences
        val fragment = handler.fragment as PickerSettingsFragment
        val value = when {
            handler.usesUserPreferences -> {
                if(handler.usesIntegerPreferences) {
                    fragment.userPreferences.getPreferences().getInt(id, defaultValue?.toIntOrNull() ?: -1).toString()
                } else {
                    fragment.userPreferences.getPreferences().getString(id, defaultValue)
                }
            }
            handler.usesApplicationPreferences -> {
                if(handler.usesIntegerPreferences) {
                    fragment.appPreferences.prefs().getInt(id, defaultValue?.toIntOrNull() ?: -1).toString()
                } else {
                    fragment.appPreferences.prefs().getString(id, defaultValue)
                }
            }

            else -> defaultValue
        }
        // A null read falls back to the default.
        return value ?: defaultValue
    }

    open fun handlePick(item: ListItem) {
        // With no "key" argument nothing is saved, but the fragment still leaves or reloads.
        args().onString("key") { key ->
            preferences.saveValue(key, item.value)
        }
        // leaveOnPick defaults to true; return keeps the list from being rebuilt after leaving,
        // and otherwise the reload recomputes which row is checked.
        if(arguments?.getBoolean("leaveOnPick", true) ?: true) {
            navigateBack()
            return
        }
        loadOptions()
    }

    companion object {
        @JvmField
        val DIFF_CALLBACK = PickerItemDiff
    }
}
