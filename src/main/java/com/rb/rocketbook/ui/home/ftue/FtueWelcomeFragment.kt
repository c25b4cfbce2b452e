package com.rb.rocketbook.ui.home.ftue

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import unnamed.Assertions
import unnamed.BindingFactory
import unnamed.BindingFragment
import android.content.ContextWrapper as ComponentContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper as ComponentContextWrapper
import unnamed.ComponentProvider
import unnamed.FragmentComponentHolder
import unnamed.FragmentComponentImpl
import unnamed.FragmentContextFix
import unnamed.FragmentFlowAction
import unnamed.FtueWelcomeBinding
import unnamed.FtueWelcomeFragmentInjector
import unnamed.FtueWelcomeInflater
import androidx.lifecycle.Lifecycle.State as LifecycleState
import unnamed.ViewModelFactories
import unnamed.ViewModelFactory
import unnamed.WelcomeBackPressedAction
import unnamed.WelcomeDependency
import unnamed.applyInsets
import unnamed.collectWithLifecycle
import unnamed.launchWhenAtLeast

class FtueWelcomeFragment : BindingFragment<FtueWelcomeBinding>(0), ComponentProvider {

    var componentContext: ComponentContextWrapper? = null

    @Volatile
    var componentHolder: FragmentComponentHolder? = null

    lateinit var welcomeDependency: WelcomeDependency

    var contextFixDisabled = false
    val componentLock = Any()
    var injected = false
    val bindingFactory = BindingFactory(0, FtueWelcomeInflater, 17)

    /**
     * Set on resume and cleared on pause. Neither flow is saved in a bundle, so a recreated
     * fragment starts both at false.
     */
    private val resumedFlow = MutableStateFlow(false)
    /**
     * Latches to true once and is never reset by this class.
     */
    private val welcomeShownFlow = MutableStateFlow(false)

    override fun createBinding(): BindingFactory = bindingFactory

    fun initComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentContextWrapper(super.getContext(), this)
            contextFixDisabled = FragmentContextFix.isDisabled(super.getContext())
        }
    }

    override fun provideComponent(): Any {
        // Double-checked creation of the fragment's component holder
        if (componentHolder == null) {
            synchronized(componentLock) {
                if (componentHolder == null) {
                    componentHolder = FragmentComponentHolder(this)
                }
            }
        }
        return componentHolder!!.component()
    }

    override fun getContext(): Context? {
        if (super.getContext() == null && !contextFixDisabled) {
            return null
        }
        initComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelFactory
        get() = ViewModelFactories.forFragment(this, super.defaultViewModelProviderFactory)

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        Assertions.checkState(
            wrapper == null || FragmentComponentHolder.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initComponentContext()
        // Unlike the other screens, the dependency comes from the parent component rather than the
        // singleton one.
        if (!injected) {
            injected = true
            welcomeDependency = ((provideComponent() as FtueWelcomeFragmentInjector) as FragmentComponentImpl)
                .parentComponent.welcomeDependency()
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(ComponentContextWrapper(inflater, this))
    }

    override fun onPause() {
        super.onPause()
        // Makes the combined flow drop to false while paused.
        resumedFlow.value = false
    }

    override fun onResume() {
        super.onResume()
        resumedFlow.value = true
        // Once shown, later resumes skip this; only resumedFlow changes after that.
        if (!welcomeShownFlow.value) {
            launchWhenAtLeast(this, LifecycleState.RESUMED) {
                welcomeShownFlow.value = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyInsets(binding.root, 519)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true, WelcomeBackPressedAction(0))
        // True only while both flags are true; distinctUntilChanged passes changes alone. First
        // resume gives false, then true once shown. A pause gives false, and a later resume gives
        // true again.
        val showWelcomeFlow = combine(resumedFlow, welcomeShownFlow) { isResumed, isShown ->
            isShown && isResumed
        }.distinctUntilChanged()
        collectWithLifecycle(showWelcomeFlow, viewLifecycleOwner, FragmentFlowAction(this, 10))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        if (!injected) {
            injected = true
            welcomeDependency = ((provideComponent() as FtueWelcomeFragmentInjector) as FragmentComponentImpl)
                .parentComponent.welcomeDependency()
        }
    }
}
