/*
 * Builds the scan settings screen as a list of preference rows in a RecyclerView, and supplies its
 * dependencies through a Hilt generated component. On attach, the fragment wraps its context,
 * lazily creates a component holder and copies five dependencies from the singleton component into
 * lateinit fields, only once. onViewCreated then reads those fields to assemble a general section,
 * a camera section and, for eligible users, an extra section. It hands the ordered rows to a
 * PreferenceAdapter and ties the toolbar, header and insets handling to the view lifecycle.
 * Injection must finish before the view is created, and the fragment lifecycle's
 * attach-before-view order provides this.
 */
package com.rb.rocketbook.ui.home.settings

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.home.HomeActivity
import java.util.LinkedList
import unnamed.AnalyticsReporter
import unnamed.AppPreferences
import unnamed.StateChecks as Assertions
import unnamed.TypedBindingFragment
import unnamed.FragmentContextWrapper as ComponentContextWrapper
import unnamed.ContextFixes as ContextFixFlags
import unnamed.DestinationStore
import unnamed.ComponentManager as FragmentComponentHolder
import unnamed.FragmentComponentImpl
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.attachToScrollView
import unnamed.logAutoSaveChanged
import unnamed.IntInputPreference
import unnamed.ListEntryPreference
import unnamed.PreferenceAdapter
import unnamed.PreferenceItem
import unnamed.PreferenceReader
import unnamed.ScanSettingsBinding
import unnamed.FragmentComponentImpl as ScanSettingsFragmentInjector
import unnamed.ScanSettingsInflater
import unnamed.FactoryHolder as ScreenConfig
import unnamed.ScanSettingsCallback
import unnamed.PreferenceRow
import unnamed.SwitchPreference
import unnamed.UserSession as UserAccount
import unnamed.ViewModelSupport as ViewModelFactories
import unnamed.autoSaveToggleItem
import unnamed.exportPageButtonItem
import unnamed.handleInsetsAndClipping

/**
 * Implementing GeneratedComponentManager lets callers reach this fragment's component through
 * generatedComponent(), and the type argument fixes binding to ScanSettingsBinding.
 */
class ScanSettingsFragment : TypedBindingFragment<ScanSettingsBinding>(0), GeneratedComponentManager<Any> {
    /**
     * Null until initializeComponentContext first runs. After that, getContext returns this same
     * wrapper and onAttach checks it again.
     */
    private var componentContext: ContextWrapper? = null

    /**
     * Volatile so that the double-checked creation in generatedComponent sees a holder that
     * another thread has fully published.
     */
    @Volatile
    private var componentManager: FragmentComponentHolder? = null

    /**
     * Set by inject during onAttach. Reading any of these five fields before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appPreferences: AppPreferences
    lateinit var storage: DestinationStore
    lateinit var analytics: AnalyticsReporter
    lateinit var userPreferences: PreferenceReader
    lateinit var localUser: UserAccount

    /**
     * Read once from the base context when the wrapper is first built. When true, getContext stops
     * returning null for a detached fragment.
     */
    private var disableGetContextFix = false
    private val componentManagerLock = Any()
    /**
     * Guards inject, so the dependency fields are assigned only once even if attach runs more than
     * once.
     */
    private var injected = false

    private val screenConfig = ScreenConfig(0, ScanSettingsInflater, 17)

    /**
     * Shared by the list preferences built in onViewCreated, while each switch preference gets its
     * own callback instance built with a different code.
     */
    private val preferenceChangeListener = ScanSettingsCallback(this, 0)

    override val inflator get() = screenConfig

    // Wraps the fragment's context so that injected dependencies resolve against this fragment
    private fun initializeComponentContext() {
        // Only the first call builds the wrapper, so later attaches keep the wrapper made from the
        // first base context.
        if (componentContext == null) {
            componentContext = ComponentContextWrapper(super.getContext(), this)
            disableGetContextFix = ContextFixFlags.isContextFixDisabled(super.getContext())
        }
    }

    private fun inject() {
        if (!injected) {
            injected = true
            // The cast holds only if generatedComponent yields a ScanSettingsFragmentInjector. Any
            // other component type fails here with ClassCastException during attach.
            val appComponent = (generatedComponent() as ScanSettingsFragmentInjector).singletonComponent
            appPreferences = appComponent.appPreferencesProvider.get()
            localUser = appComponent.localUserProvider.get()
            userPreferences = appComponent.userPreferencesProvider.get()
            storage = appComponent.storageProvider.get()
            analytics = appComponent.analyticsProvider.get()
        }
    }

    /**
     * The unlocked null test skips the lock after the first call, and the second test inside the
     * lock stops two racing threads from each creating a holder.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentHolder(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Returns the component-aware wrapper instead of the raw base context, so lookups made through
     * getContext reach this fragment's dependencies.
     */
    override fun getContext(): Context? {
        // Keep returning null while detached unless the fix is disabled
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        // Once attached, this builds the wrapper lazily if onAttach has not done so yet.
        initializeComponentContext()
        return componentContext
    }

    /**
     * Wraps the default factory so that view models created for this fragment go through
     * ViewModelFactories.factoryFor.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.factoryFor(this, super.defaultViewModelProviderFactory)

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        // Fails when a wrapper from an earlier attach points to another activity, which happens if
        // the same fragment instance is attached again to a new activity.
        Assertions.checkState(
            wrapper == null || FragmentComponentHolder.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        // Runs after the check, because the check has to see the wrapper left by the earlier
        // attach, not a fresh one.
        initializeComponentContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Cloning with a wrapper makes views inflated through this inflater see the
        // component-aware context instead of the activity's plain one.
        return inflater.cloneInContext(ComponentContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rows go to PreferenceAdapter in the order they are added here: general header, general
        // items, camera header, camera items, then the eligible-user section.
        val preferences = LinkedList<PreferenceRow>()
        // The nullable element type lets item builders contribute null, and the filterIsInstance
        // call below drops such entries before rows are made.
        val common = mutableListOf<PreferenceItem?>()

        preferences.add(PreferenceRow(R.string.scan_settings_general_description, null, 30))

        // Sends each auto-save toggle to analytics with the new value.
        val autoSaveCallback: (Boolean) -> Unit = {
            analytics.logAutoSaveChanged(it)
        }
        val autoSave = autoSaveToggleItem(resources, appPreferences, autoSaveCallback)
        common.add(autoSave)

        val exportButton = exportPageButtonItem(resources, appPreferences)
        common.add(exportButton)

        val enhancement = ListEntryPreference(
            userPreferences,
            resources.getString(R.string.pref_key_enhancement),
            resources.getString(R.string.pref_default_enhancement),
            R.string.pref_title_enhancement,
            R.array.pref_enhancement_entries_values,
            R.array.pref_enhancement_entries,
            R.array.pref_all_enhancement_entries_values,
            R.array.pref_all_enhancement_entries,
            preferenceChangeListener
        )
        common.add(enhancement)

        // Uses the same complete value and label arrays as the enhancement entry above, but with a
        // beacons-specific key, default and offered subset.
        val beaconsEnhancement = ListEntryPreference(
            userPreferences,
            resources.getString(R.string.pref_key_enhancement_beacons),
            resources.getString(R.string.pref_default_enhancement_beacons),
            R.string.pref_title_enhancement_beacons,
            R.array.pref_enhancement_entries_values_beacons,
            R.array.pref_enhancement_entries_beacons,
            R.array.pref_all_enhancement_entries_values,
            R.array.pref_all_enhancement_entries,
            preferenceChangeListener
        )
        common.add(beaconsEnhancement)

        val shakeToScanCallback = ScanSettingsCallback(this, 2)
        val shakeToScan = SwitchPreference(
            userPreferences,
            resources.getString(R.string.pref_key_shake_to_scan),
            resources.getBoolean(R.bool.pref_default_shake_to_scan),
            R.string.pref_title_shake_to_scan,
            0,
            shakeToScanCallback
        )
        common.add(shakeToScan)

        val planStitchingEnabledSavedCallback = ScanSettingsCallback(this, 3)
        val plannerStitching = SwitchPreference(
            userPreferences,
            resources.getString(R.string.pref_key_planner_stitching_enabled),
            resources.getBoolean(R.bool.pref_default_panda_planner_stitching_enabled),
            R.string.pref_title_planner,
            R.string.pref_description_planner_stitching_enabled,
            planStitchingEnabledSavedCallback
        )
        common.add(plannerStitching)

        val cloudSyncEnabledSavedCallback = ScanSettingsCallback(this, 4)
        val cloudSyncEnabled = SwitchPreference(
            userPreferences,
            resources.getString(R.string.pref_key_cloud_sync_enabled),
            resources.getBoolean(R.bool.pref_default_cloud_sync_enabled),
            R.string.pref_title_cloud_sync_enabled,
            R.string.pref_description_cloud_sync_enabled,
            cloudSyncEnabledSavedCallback
        )

        // The cloud sync switch is always built, but it is listed only when the storage feature
        // flags allow sync.
        val cloudSyncPermitted = this.storage
            .featureFlags
            .isSyncEnabled()

        // Worked count: with sync disabled, common holds six candidate entries (auto-save, export,
        // two enhancement lists, shake, planner). With sync enabled it holds seven, before nulls
        // are filtered out.
        if (cloudSyncPermitted) {
            common.add(cloudSyncEnabled)
        }

        // Each remaining item is wrapped in a row that carries the item and no title resource,
        // unlike the header rows above and below.
        common.filterIsInstance<PreferenceItem>()
            .map { PreferenceRow(0, it, 27) }
            .also {
                preferences.addAll(it)
            }

        preferences += PreferenceRow(R.string.pref_title_camera, null, 22)

        val cameraItems = mutableListOf<PreferenceItem?>()

        // With no change callback, toggling this switch only stores the value.
        val shutterSound = SwitchPreference(
            userPreferences,
            resources.getString(R.string.pref_key_shutter_sound),
            resources.getBoolean(R.bool.pref_default_shutter_sound),
            R.string.pref_title_shutter_sound,
            0,
            null
        )
        cameraItems.add(shutterSound)

        // This entry and the compatibility switch below read and write through appPreferences, not
        // userPreferences like the other entries.
        val cameraSensorRatio = ListEntryPreference(
            appPreferences,
            resources.getString(R.string.pref_key_camera_aspect_ratio),
            resources.getString(R.string.pref_default_camera_aspect_ratio),
            preferenceChangeListener
        )
        cameraItems.add(cameraSensorRatio)

        cameraItems += SwitchPreference(
            appPreferences,
            resources.getString(R.string.pref_key_camera_compatibility),
            resources.getBoolean(R.bool.pref_default_camera_compatibility),
            R.string.pref_title_camera_compatibility,
            R.string.pref_description_camera_compatibility,
            null
        )

        cameraItems.filterIsInstance<PreferenceItem>()
            .map { PreferenceRow(0, it, 27) }
            .also {
                preferences.addAll(it)
            }

        // The whole section, header included, is added only for eligible users. Otherwise the list
        // ends after the camera rows.
        if (localUser.isEligible()) {
            preferences += PreferenceRow(0, null, 21)

            val eligibleUserItems = mutableListOf<PreferenceItem>()

            // The int input has no change callback, so a new value is only stored.
            val minWidth = IntInputPreference(
                userPreferences,
                resources.getString(R.string.pref_key_processing_min_dimension),
                resources.getInteger(R.integer.pref_default_processing_min_dimension),
                R.string.pref_title_processing_min_dimension,
                360,
                1080,
                null
            )
            eligibleUserItems += minWidth

            eligibleUserItems += PreferenceItem(R.string.empty_string)

            val useAreaToSortResults = SwitchPreference(
                userPreferences,
                resources.getString(R.string.pref_key_use_area_to_sort_results),
                resources.getBoolean(R.bool.pref_default_use_area_to_sort_results),
                R.string.pref_title_use_area_to_sort_results,
                0,
                null
            )
            eligibleUserItems += useAreaToSortResults

            eligibleUserItems += PreferenceItem(R.string.empty_string)

            val iconSensitivity = ListEntryPreference(
                userPreferences,
                resources.getString(R.string.pref_key_icon_sensitivity),
                resources.getString(R.string.pref_default_icon_sensitivity),
                R.string.pref_title_icon_sensitivity,
                R.array.pref_icon_sensitivity_entries_values,
                R.array.pref_icon_sensitivity_entries,
                preferenceChangeListener
            )
            eligibleUserItems += iconSensitivity

            val focusMode = ListEntryPreference(
                userPreferences,
                resources.getString(R.string.pref_key_focus_mode),
                resources.getString(R.string.pref_default_focus_mode),
                R.string.pref_title_focus_mode,
                R.array.pref_focus_mode_entries_values,
                R.array.pref_focus_mode_entries,
                preferenceChangeListener
            )
            eligibleUserItems += focusMode

            // eligibleUserItems has a non-null element type, so no filtering is needed here.
            eligibleUserItems.map { PreferenceRow(0, it, 27) }
                .also {
                    preferences.addAll(it)
                }
        }

        // Attached only after the list is complete, so the adapter starts with every row in its
        // final order.
        val rawAdapter = PreferenceAdapter(preferences)
        binding.recyclerView.adapter = rawAdapter

        // Going through the dispatcher lets any registered back callbacks handle the press before
        // the default back behaviour.
        binding.toolbar.setOnBackClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Passing viewLifecycleOwner scopes these calls to the view's lifecycle rather than the
        // fragment's, which outlives its view.
        binding.header.attachToScrollView(viewLifecycleOwner, binding.recyclerView)

        binding.recyclerView.handleInsetsAndClipping(viewLifecycleOwner)

        (activity as? HomeActivity)?.observeNavigationBarHeight(viewLifecycleOwner) { navigationBarHeight ->
        }
    }

    /**
     * Context overload of onAttach. Together with the Activity overload, attach can reach inject
     * twice, and the injected flag stops the fields from being assigned again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }
}
