/*
 * Shows a single-choice list picker in a bottom sheet, configured entirely through fragment
 * arguments. The companion extensions write those arguments into a BundleFactory under fixed keys,
 * and the rest of the class reads them back by the same strings. onCreate builds the
 * PreferenceHelper and an adapter whose click handler posts the chosen value as a fragment result.
 * bindView then sets the title and calls populateAdapter, which merges values, labels and
 * descriptions, finds the currently stored value and submits one PickerItem per row. onCreate must
 * run before bindView, because both lateinit fields are assigned there.
 */
package unnamed

import android.os.Bundle
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import javax.inject.Inject

class ListPreferenceFragment: HiltFragment<ListFragmentBinding>() {

    /**
     * Each extension stores one argument under a literal key, so renaming a key here also means
     * changing the matching read below.
     */
    companion object {
        fun BundleFactory.setRequestKey(requestKey: String) = setArgument("requestKey", requestKey)
        fun BundleFactory.setDefaultValue(defaultValue: String) = setArgument("defaultValue", defaultValue)
        fun BundleFactory.setIntegerValues(isIntegerValues: Boolean) = setArgument(
            "integerValues",
            isIntegerValues
        )
        fun BundleFactory.setUserPreferences(isUserPreference: Boolean) = setArgument(
            "isUserPreference",
            isUserPreference
        )
        fun BundleFactory.setAppPreferences(isAppPreference: Boolean) = setArgument(
            "isAppPreference",
            isAppPreference
        )
        fun BundleFactory.setShowDefaultValueTag(showDefaultValueTag: Boolean) = setArgument(
            "showDefaultValueTag",
            showDefaultValueTag
        )

        fun BundleFactory.setTitleRes(@StringRes titleRes: Int) = setArgument("titleRes", titleRes)
        fun BundleFactory.setTitleString(titleString: String) = setArgument("titleString", titleString)

        fun BundleFactory.setValuesRes(@ArrayRes valuesRes: Int) = setArgument("valuesRes", valuesRes)
        fun BundleFactory.setValuesString(valuesString: Array<String>) = setArgument("valuesString", valuesString)
        fun BundleFactory.setValuesDisplayRes(@ArrayRes valuesDisplayRes: Int) = setArgument("valuesDisplayRes", valuesDisplayRes)
        fun BundleFactory.setValuesDisplayString(valuesDisplayString: Array<String>) = setArgument("valuesDisplayString", valuesDisplayString)
        fun BundleFactory.setValuesDescriptionRes(@ArrayRes valuesDescriptionRes: Int) = setArgument("valuesDescriptionRes", valuesDescriptionRes)
        fun BundleFactory.setValuesDescriptionString(valuesDescriptionString: Array<String>) = setArgument("valuesDescriptionString", valuesDescriptionString)

        fun BundleFactory.setDefaultValueRes(@StringRes defaultValueRes: Int) = setArgument("defaultValueRes", defaultValueRes)
        fun BundleFactory.setKey(key: String) = setArgument("key", key)

        fun BundleFactory.setIsMultipleSelection(isMultipleSelection: Boolean) = setArgument(
            "isMultipleSelection",
            isMultipleSelection
        )
    }

    /**
     * Assigned in onCreate; populateAdapter consults it only when a "key" argument is present.
     */
    lateinit var preferences: PreferenceHelper
    lateinit var adapter: MultiViewTypeAdapter

    @Inject lateinit var appPreferences: AppPreferences
    @Inject lateinit var userPreferences: PreferenceReader

    override val config = FactoryHolder(0, ListConfigDefaults, 17)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle yields false for the integerValues flag rather than a null.
        preferences = PreferenceHelper(
            this,
            arguments,
            arguments?.getBoolean("integerValues", false) ?: false
        )
        // Non-PickerItem clicks are ignored, and without a requestKey argument nothing is posted
        // and the dialog stays open.
        adapter = MultiViewTypeAdapter({
            val data = it
            if (data !is PickerItem) return@MultiViewTypeAdapter
            val requestKey = arguments?.getString("requestKey") ?: return@MultiViewTypeAdapter
            // The caller receives the picked value under "value", using the same requestKey it
            // passed in.
            parentFragmentManager.setFragmentResult(
                requestKey,
                Bundle().apply { putString("value", data.value) }
            )

            // Closes only after the result is posted, so the listener has the value when the sheet
            // goes away.
            dialogFragmentManager.closeTopMostFragment()
        }, 0)
    }

    override fun isFullWidth() = false
    override fun isExpandable() = false
    override fun isFullHeight() = false

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: ListFragmentBinding, savedInstanceState: Bundle?) {
        val title = binding.title
        val recycler = binding.recycler

        recycler.adapter = adapter
        // Change animations are off, so resubmitting the list swaps selection state without a
        // cross-fade.
        recycler.itemAnimator = ItemAnimatorBuilder().apply { supportsChangeAnimations = false }.build()

        // An int argument is present only when both defaults give the same result
        val titleArgs = dialogArgs.bundle
        if (titleArgs.getInt("titleRes", 0) == titleArgs.getInt("titleRes", 1)) {
            title.setText(titleArgs.getInt("titleRes"))
        }
        // Applied after titleRes, so a titleString argument overrides a resource title when both
        // are given.
        dialogArgs.bundle.getString("titleString")?.let {
            title.text = it
        }

        populateAdapter()
    }

    fun populateAdapter() {
        val values = arrayListOf<String>()
        val displayValues = arrayListOf<String>()
        val descriptionValues = arrayListOf<String>()

        val valuesArgs = dialogArgs.bundle
        // A resource array and a string list can both be supplied; the resource entries come first
        // and the string entries are appended after them.
        if (valuesArgs.getInt("valuesRes", 0) == valuesArgs.getInt("valuesRes", 1)) {
            val valuesRes = valuesArgs.getInt("valuesRes")
            values.addAll(resources.getStringArray(valuesRes))
        }
        // The integerValues flag only picks which reader loads "valuesString"; either way the
        // entries are appended to values.
        if (arguments?.getBoolean("integerValues", false) == true) {
            dialogArgs.resetFlagIfUnset("valuesString") { valuesString: List<String> ->
                values.addAll(valuesString)
            }
        } else {
            readStringList("valuesString", dialogArgs.bundle)?.let { values.addAll(it) }
        }
        val displayArgs = dialogArgs.bundle
        if (displayArgs.getInt("valuesDisplayRes", 0) == displayArgs.getInt("valuesDisplayRes", 1)) {
            val valuesDisplayRes = displayArgs.getInt("valuesDisplayRes")
            displayValues.addAll(resources.getStringArray(valuesDisplayRes))
        }
        readStringList("valuesDisplayString", dialogArgs.bundle)?.let { displayValues.addAll(it) }
        val descriptionArgs = dialogArgs.bundle
        if (descriptionArgs.getInt("valuesDescriptionRes", 0) == descriptionArgs.getInt("valuesDescriptionRes", 1)) {
            val valuesDescriptionRes = descriptionArgs.getInt("valuesDescriptionRes")
            descriptionValues.addAll(resources.getStringArray(valuesDescriptionRes))
        }
        readStringList("valuesDescriptionString", dialogArgs.bundle)?.let { descriptionValues.addAll(it) }

        // A non-zero defaultValueRes wins, and 0 counts as absent, so the plain defaultValue
        // string is the fallback; both missing gives null.
        val defaultValue = arguments?.getInt("defaultValueRes", 0)?.takeIf { it != 0 }?.let { getString(it) } ?:
        arguments?.getString("defaultValue")

        val curKey = arguments?.getString("key")

        // Without a key, nothing is read from storage and the default decides which row is
        // selected.
        val preferenceValue = if (curKey == null) {
            defaultValue
        } else {
            // When padEnd is set, the stored int is read and turned into a string for comparison.
            // The fallback is the default parsed as an int, or -1 if it is missing or not numeric;
            // for example, default "5" with nothing stored gives "5". A null result falls back to
            // defaultValue.
            preferences.run {
                when {
                    isUserPreferences -> {
                        if (padEnd) userPreferences.getPreferences().getInt(
                            curKey,
                            defaultValue?.toIntOrNull() ?: -1
                        ).toString()
                        else userPreferences.getPreferences().getString(curKey, defaultValue)
                    }
                    isAppPreferences -> {
                        if (padEnd) appPreferences.preferences
                            .getInt(curKey, defaultValue?.toIntOrNull() ?: -1)
                            .toString()
                        else appPreferences.preferences
                            .getString(curKey, defaultValue)
                    }
                    else -> defaultValue
                }
            } ?: defaultValue
        }

        // When the argument is absent, the default tag is shown.
        val showDefaultValueTag = arguments?.getBoolean("showDefaultValueTag", true) ?: true

        val items = arrayListOf<PickerItem>()
        // Rows are capped at the shorter of values and labels. Descriptions are optional per row,
        // so 4 values, 3 labels and 1 description give 3 rows, and only the first has a
        // description.
        val listCount = if (values.size > displayValues.size) displayValues.size else values.size

        repeat(listCount) {
            val curValue = values[it]
            val displayValue = displayValues[it]
            val descriptionValue = descriptionValues.getOrNull(it)
            // A plain string comparison; a null preferenceValue selects no row.
            val isSelected = curValue == preferenceValue
            // A row can be both selected and default when the stored value equals the default.
            val isDefault = showDefaultValueTag && curValue == defaultValue
            items.add(PickerItem(curValue, displayValue, descriptionValue, isSelected, isDefault))
        }

        // The cast widens the element type for the adapter's list of mixed view types.
        adapter.submitList(items as List<Any>)
    }

}
