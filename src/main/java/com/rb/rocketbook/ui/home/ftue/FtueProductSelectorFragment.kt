/*
 * Asks which products the user has. Four product options and a none option toggle as a
 * multi-select, and the next button is enabled only while at least one of them is selected.
 * Tapping a product clears none, and tapping none clears every other option, so taps never leave
 * none selected together with a product. The next button hands the option views, grouped and
 * mapped to product-name strings, to NextButtonClickListener. saveBindingState writes the
 * selection and the button state to a Bundle, and the end of onViewCreated reads them back under
 * the same six keys; injection is done by hand on attach, as in the other tour screens.
 */
package com.rb.rocketbook.ui.home.ftue

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatButton
import com.rb.rocketbook.R
import unnamed.AnalyticsReporter
import unnamed.AppPreferences
import unnamed.StateChecks
import unnamed.FactoryHolder
import unnamed.TypedBindingFragment
import android.content.ContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper
import dagger.hilt.internal.GeneratedComponentManager
import androidx.transition.Fade
import androidx.navigation.fragment.findNavController
import com.rb.rocketbook.store.model.ScanMode
import unnamed.attachToScrollView
import unnamed.ComponentManager
import unnamed.FragmentComponentImpl
import unnamed.ContextFixes
import unnamed.FtueProductSelectorBinding
import unnamed.NextButtonClickListener
import androidx.transition.ChangeBounds
import unnamed.ViewModelSupport
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory

class FtueProductSelectorFragment : TypedBindingFragment<FtueProductSelectorBinding>(0), GeneratedComponentManager<Any> {

    companion object {
        /**
         * Enabled needs a non-empty list with at least one selected view: five unselected options
         * give false, and selecting only sticky gives true.
         */
        @JvmStatic
        fun updateNextButton(selectedOptions: List<View>, button: AppCompatButton) {
            button.isEnabled = selectedOptions.isNotEmpty() && selectedOptions.any { it.isSelected }
        }
    }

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
     * Injection
     * */
    lateinit var appPreferences: AppPreferences

    /**
     * Like appPreferences, set only by inject() during attach; reading either before attach throws
     * for an uninitialised lateinit.
     */
    lateinit var analytics: AnalyticsReporter

    var contextFixDisabled = false
    val componentLock = Any()
    var injected = false
    val bindingFactory = FactoryHolder(0, FtueProductSelectorBinding::inflate, 17)

    /**
     * Super overrides
     * */
    override val inflator: FactoryHolder get() = bindingFactory

    /**
     * Six boolean keys, one per option plus the next button's enabled state. restoreState in
     * onViewCreated reads the same names, so renaming a key here means renaming it there too. A
     * missing key reads back as false.
     */
    override fun saveBindingState(viewBinding: FtueProductSelectorBinding, outState: Bundle) {
        val productSelectorBinding = viewBinding.productSelector
        outState.putBoolean("notebooksOption", productSelectorBinding.notebooksOption.isSelected)
        outState.putBoolean("stickyOption", productSelectorBinding.stickyOption.isSelected)
        outState.putBoolean("beaconsOption", productSelectorBinding.beaconsOption.isSelected)
        outState.putBoolean("cloudCardsOption", productSelectorBinding.cloudCardsOption.isSelected)
        outState.putBoolean("noneOption", productSelectorBinding.noneOption.isSelected)
        outState.putBoolean("nextButton", viewBinding.nextButton.isEnabled)
    }

    fun initComponentContext() {
        if (componentContext == null) {
            componentContext = createContextWrapper(super.getContext(), this)
            contextFixDisabled = ContextFixes.isContextFixDisabled(super.getContext())
        }
    }

    /**
     * Both values come from the singleton component; the flag goes up first so the second attach
     * callback skips the lookups.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The shared element moves for the fade_animation duration, and the enter Fade waits that
        // same time before running for it again, so content fades in only after the moving element
        // has had its full run. If the value were 300, the screen would settle after 600 ms.
        sharedElementEnterTransition = ChangeBounds().apply {
            duration = resources.getInteger(R.integer.fade_animation).toLong()
        }
        enterTransition = Fade().apply {
            startDelay = resources.getInteger(R.integer.fade_animation).toLong()
            duration = resources.getInteger(R.integer.fade_animation).toLong()
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this clone get a context wrapper tied to this fragment.
        return inflater.cloneInContext(createContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An enabled callback with an empty body consumes every back press while the view is
        // started, so back cannot leave this step.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true, { })

        // (The title's events were collected here by an R8 lambda whose body is not in the
        // tree; nothing is done with them.)
        binding.toolbarHeader.attachToScrollView(viewLifecycleOwner, binding.scrollView)

        val notebooksOption = binding.productSelector.notebooksOption
        val stickyOption = binding.productSelector.stickyOption

        val beaconOption = binding.productSelector.beaconsOption

        // Only these two lists and allOptions drive selection; the lists built after the loops go
        // to the next button.
        val productSelectorOptions = listOf(
            notebooksOption, stickyOption, beaconOption, binding.productSelector.cloudCardsOption
        )
        val noneOptions = listOf(binding.productSelector.noneOption)
        val nextButton = binding.nextButton

        // None comes first here, but updateNextButton only asks whether any entry is selected, so
        // the order does not change the result.
        val allOptions = noneOptions + productSelectorOptions

        for (option in productSelectorOptions) {
            // A product toggles; choosing one clears the none option.
            option.setOnClickListener {
                option.isSelected = !option.isSelected
                // Deselecting a product leaves none untouched, so tapping notebooks twice returns
                // to no selection and disables the button.
                if (option.isSelected) noneOptions.forEach { it.isSelected = false }
                updateNextButton(allOptions, nextButton)
            }
        }
        for (option in noneOptions) {
            // As ClickHandler's selector 6: toggles, and once selected clears every other option.
            option.setOnClickListener {
                option.isSelected = !option.isSelected
                // Worked case: with notebooks and sticky selected, tapping none selects none and
                // clears both products, and the button stays enabled because none counts; a second
                // tap deselects none and disables the button.
                if (option.isSelected) (allOptions - option).forEach { it.isSelected = false }
                updateNextButton(allOptions, nextButton)
            }
        }

        // Notebooks, sticky and cloud cards are grouped apart from beacons. The listener receives
        // only view references and the string map, with no snapshot of the current selection.
        val multiProductOptions = listOf(
            binding.productSelector.notebooksOption,
            binding.productSelector.stickyOption,
            binding.productSelector.cloudCardsOption
        )
        val beaconOptions = listOf(binding.productSelector.beaconsOption)
        val productOptions = listOf(
            binding.productSelector.notebooksOption,
            binding.productSelector.stickyOption,
            binding.productSelector.beaconsOption,
            binding.productSelector.cloudCardsOption
        )
        val noneOptionList = listOf(binding.productSelector.noneOption)

        // Each of the five options maps to the string resource naming its product, none included.
        val optionsProductTypes = mapOf(
            binding.productSelector.notebooksOption to R.string.ftuep_notebooks,
            binding.productSelector.stickyOption to R.string.ftuep_sticky,
            binding.productSelector.beaconsOption to R.string.ftuep_beacons,
            binding.productSelector.cloudCardsOption to R.string.ftuep_cloud_cards,
            binding.productSelector.noneOption to R.string.ftuep_none,
        )
        binding.nextButton.setOnClickListener(
            NextButtonClickListener(
                this,
                optionsProductTypes,
                noneOptionList,
                productOptions,
                multiProductOptions,
                beaconOptions,
                0
            )
        )

        // Restores the selection saved by saveBindingState
        val restoreState: (Bundle) -> Unit = { state ->
            val productSelectorBinding = binding.productSelector
            productSelectorBinding.notebooksOption.isSelected = state.getBoolean("notebooksOption")
            productSelectorBinding.stickyOption.isSelected = state.getBoolean("stickyOption")
            productSelectorBinding.beaconsOption.isSelected = state.getBoolean("beaconsOption")
            productSelectorBinding.cloudCardsOption.isSelected = state.getBoolean("cloudCardsOption")
            productSelectorBinding.noneOption.isSelected = state.getBoolean("noneOption")
            binding.nextButton.isEnabled = state.getBoolean("nextButton")
        }
        // This early return must stay after every listener is set, because a view with nothing
        // saved still needs them; clearing the field first means one saved Bundle is applied only
        // once.
        val pendingState = savedBindingState ?: return
        savedBindingState = null
        // Restoring sets isSelected directly, so no click listener runs, and the button state
        // comes from the Bundle rather than from updateNextButton.
        restoreState(pendingState)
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
