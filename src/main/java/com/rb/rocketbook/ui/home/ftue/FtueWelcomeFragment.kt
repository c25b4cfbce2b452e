/*
 * Holds the welcome step of the tour until the welcome has been shown, then navigates to the
 * product selector. Two state flows drive it: resumedFlow follows onResume and onPause, and
 * welcomeShownFlow is only read here, never set. onResume starts a job that runs
 * FtueWelcomeDelayLambda, but only if the welcome is not yet shown and no such job is active.
 * onViewCreated navigates whenever both flows are true together. The AppInitializer is fetched
 * from the singleton component on attach.
 */
package com.rb.rocketbook.ui.home.ftue

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import unnamed.StateChecks
import unnamed.FactoryHolder
import unnamed.TypedBindingFragment
import android.content.ContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.ComponentManager
import unnamed.FragmentComponentImpl
import unnamed.ContextFixes
import androidx.navigation.fragment.findNavController
import com.rb.rocketbook.R
import unnamed.FtueWelcomeBinding
import androidx.lifecycle.Lifecycle.State as LifecycleState
import unnamed.ViewModelSupport
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory
import unnamed.AppInitializer
import unnamed.FtueWelcomeDelayLambda
import unnamed.setOnApplyWindowInsets
import unnamed.collectIn
import androidx.lifecycle.lifecycleScope

class FtueWelcomeFragment : TypedBindingFragment<FtueWelcomeBinding>(0), GeneratedComponentManager<Any> {

    /**
     * Created once by initComponentContext and returned by getContext from then on.
     */
    var componentContext: ContextWrapper? = null

    @Volatile
    var componentHolder: ComponentManager? = null

    /**
     * Set only during attach, by whichever onAttach overload runs first.
     */
    lateinit var welcomeDependency: AppInitializer

    var contextFixDisabled = false
    val componentLock = Any()
    var injected = false
    val bindingFactory = FactoryHolder(0, FtueWelcomeBinding::inflate, 17)

    /**
     * True only between onResume and onPause; false before the first resume.
     */
    private val resumedFlow = MutableStateFlow(false)
    /**
     * Internal rather than private so it can be written from outside this class.
     */
    internal val welcomeShownFlow = MutableStateFlow(false)
    /**
     * Kept so that a resume while the previous job is still active does not start a second one.
     */
    private var welcomeJob: Job? = null

    override val inflator: FactoryHolder get() = bindingFactory

    fun initComponentContext() {
        if (componentContext == null) {
            componentContext = createContextWrapper(super.getContext(), this)
            contextFixDisabled = ContextFixes.isContextFixDisabled(super.getContext())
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
        // Unlike the other screens, the dependency came from the parent component rather than the
        // singleton one: it is the app's initialiser (FtueWelcomeDelayLambda starts it), which the
        // app component holds.
        if (!injected) {
            injected = true
            welcomeDependency = (generatedComponent() as FragmentComponentImpl)
                .singletonComponent.appInitializerProvider.get()
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(createContextWrapper(inflater, this))
    }

    override fun onPause() {
        super.onPause()
        // Going false makes the combined flow emit false, so a later resume can navigate again if
        // the welcome is already shown.
        resumedFlow.value = false
    }

    override fun onResume() {
        super.onResume()
        resumedFlow.value = true
        // Worked case: the first resume finds no job and launches one; a pause and resume before
        // it finishes find it active and skip; once the welcome is marked shown, no job starts
        // again.
        if (!welcomeShownFlow.value && welcomeJob?.isActive != true) {
            // Starts the app's initialisation and marks the welcome shown after at least two
            // seconds (FtueWelcomeDelayLambda).
            @Suppress("DEPRECATION")
            welcomeJob = lifecycleScope.launchWhenResumed {
                // launchWhenResumed holds this block back while the fragment is below RESUMED and
                // cancels it when the fragment is destroyed.
                FtueWelcomeDelayLambda(this@FtueWelcomeFragment).run()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnApplyWindowInsets(519)
        // An enabled callback with an empty body consumes back presses while the view is started.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true, { })
        // Both inputs are state flows, so combine emits their current values at once. With resumed
        // true and shown false the result is false; when shown turns true it becomes true and
        // navigates; a pause gives false, and the next resume gives true again.
        // distinctUntilChanged stops repeated equal values from navigating twice.
        val showWelcomeFlow = combine(resumedFlow, welcomeShownFlow) { isResumed, isShown ->
            isShown && isResumed
        }.distinctUntilChanged()
        // Once shown and resumed, the tour moves on to the product question.
        showWelcomeFlow.collectIn(viewLifecycleOwner) { show ->
            if (show) findNavController().navigate(R.id.action_nav_ftue_welcome_to_nav_ftue_product_selector)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        // This is the same guarded fetch as in onAttach(Activity); the flag makes it run once.
        if (!injected) {
            injected = true
            welcomeDependency = (generatedComponent() as FragmentComponentImpl)
                .singletonComponent.appInitializerProvider.get()
        }
    }
}
