/*
 * Shows the tour step that asks for a first scan. It plays the preview video, picks an instruction
 * text from the last saved scan mode, and its launch button asks HomeActivity to start a scan. On
 * each resume the button is registered as the activity's FAB, and the activity is told to open its
 * home tab. Injection is done by hand on attach, which must precede onViewCreated because that
 * method reads appPreferences. Back presses go to a BackPressedAction built for this fragment.
 */
package com.rb.rocketbook.ui.home.ftue

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.ui.home.HomeActivity
import unnamed.AnalyticsReporter
import unnamed.AppPreferences
import unnamed.BackPressedAction
import unnamed.StateChecks
import unnamed.FactoryHolder
import unnamed.TypedBindingFragment
import android.content.ContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.ComponentManager
import unnamed.FragmentComponentImpl
import unnamed.ContextFixes
import unnamed.FtueScanBinding
import unnamed.ScanPreviewViewModel
import unnamed.ViewModelSupport
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory
import unnamed.setOnApplyWindowInsets

class FtueScanFragment : TypedBindingFragment<FtueScanBinding>(0), GeneratedComponentManager<Any> {

    /**
     * Created once by initComponentContext and returned by getContext from then on.
     */
    var componentContext: ContextWrapper? = null

    /**
     * Volatile so the unlocked check in generatedComponent sees a fully published holder.
     */
    @Volatile
    var componentHolder: ComponentManager? = null

    /**
     * Injected variables
     * */
    lateinit var appPreferences: AppPreferences

    lateinit var analytics: AnalyticsReporter

    var contextFixDisabled = false
    val componentLock = Any()
    var injected = false
    val bindingFactory = FactoryHolder(0, FtueScanBinding::inflate, 17)

    private val viewModel: ScanPreviewViewModel by viewModels()

    override val inflator: FactoryHolder get() = bindingFactory

    fun initComponentContext() {
        if (componentContext == null) {
            componentContext = createContextWrapper(super.getContext(), this)
            contextFixDisabled = ContextFixes.isContextFixDisabled(super.getContext())
        }
    }

    /**
     * Both values come from the singleton component; raising the flag first lets the second attach
     * callback skip the lookups.
     */
    fun inject() {
        if (!injected) {
            injected = true
            val singletonComponent = (generatedComponent() as FragmentComponentImpl)
                .singletonComponent
            appPreferences = singletonComponent.appPreferencesProvider.get()
            analytics = singletonComponent.analyticsProvider.get()
        }
    }

    override fun generatedComponent(): Any {
        // Double-checked creation of the fragment's component holder
        if (componentHolder == null) {
            synchronized(componentLock) {
                if (componentHolder == null) {
                    componentHolder = ComponentManager(this)
                }
            }
        }
        return componentHolder!!.generatedComponent()
    }

    /**
     * Returns null while detached unless an earlier attach set the flag, in which case the wrapper
     * from that attach is returned.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextFixDisabled) {
            return null
        }
        initComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelFactory
        get() = ViewModelSupport.factoryFor(this, super.defaultViewModelProviderFactory)

    /**
     * A wrapper kept from an earlier attach must resolve to the activity now attaching; otherwise
     * checkState receives false.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        StateChecks.checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initComponentContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(createContextWrapper(inflater, this))
    }

    override fun onResume() {
        super.onResume()
        // Both calls below are skipped when the host is not a HomeActivity. viewLifecycleOwner
        // throws if no view exists, so this step relies on onViewCreated having run.
        val activity = activity

        (if (activity is HomeActivity) activity else null)?.registerFab(
            viewLifecycleOwner,
            binding.launchScanActivity
        )
        // Shown again after the first scan (no signup step left), the tour ends on the home tab.
        (activity as? HomeActivity)?.let { HomeActivity.navigateToTab(it, R.id.nav_home, 3) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setOnApplyWindowInsets(519)
        // The dispatcher keeps this action only for the view's lifecycle, so it is dropped when
        // the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true, BackPressedAction(this, 29))

        // A missing key reads as -1 and is passed to fromCode unchanged.
        val lastSelectedMode = ScanMode.fromCode(appPreferences.preferences.getInt("scan_scanMode", -1))
        // Only a result equal to BEACONS picks the beacons text; anything else fromCode returns
        // gets the Rocketbook text.
        val textRes = when (lastSelectedMode) {
            ScanMode.BEACONS -> R.string.ftue_scan_message_beacons
            else -> R.string.ftue_scan_message_rocketbook
        }
        binding.instructionsText.setText(textRes)
        viewModel.bindPlayer(binding.videoView, binding.videoMessage)
        // The first scan is made on the scan screen, which HomeActivity opens (from this button when
        // it is the registered FAB).
        binding.launchScanActivity.setOnClickListener { (activity as? HomeActivity)?.launchScan(false) }
    }

    /**
     * The base call normally reaches onAttach(Activity) first, so both guarded steps are usually
     * no-ops here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        inject()
    }
}
