/*
 * Shows the first-run screen for a user who picked no product. A preview video is bound through
 * ScanPreviewViewModel, and the next and back buttons get FtueProductClickListener instances.
 * proceed() saves the FIRST_SCAN signup choice and switches HomeActivity to its home tab.
 * Injection is done by hand on attach: a context wrapper is created once, a ComponentManager is
 * built under a lock on first use, and the analytics reporter is pulled from the singleton
 * component. Attach must come before anything reads analytics, because only inject() sets it.
 */
package com.rb.rocketbook.ui.home.ftue

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import unnamed.AnalyticsReporter
import unnamed.StateChecks
import unnamed.FactoryHolder
import unnamed.TypedBindingFragment
import android.content.ContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.ComponentManager
import unnamed.FragmentComponentImpl
import unnamed.ContextFixes
import unnamed.FtueProductClickListener
import unnamed.FtueProductNoneBinding
import unnamed.ScanPreviewViewModel
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.home.HomeActivity
import unnamed.SignupChoice
import unnamed.SignupFlowStore
import unnamed.UserSession
import unnamed.ViewModelSupport
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory
import unnamed.setOnApplyWindowInsets

class FtueProductNoneFragment : TypedBindingFragment<FtueProductNoneBinding>(0), GeneratedComponentManager<Any> {

    /**
     * Created once by initComponentContext and kept afterwards; getContext, and with it
     * requireContext, hands out this wrapper instead of the host's plain context.
     */
    var componentContext: ContextWrapper? = null

    /**
     * Volatile so the unlocked first check in generatedComponent sees a holder that another thread
     * has fully published.
     */
    @Volatile
    var componentHolder: ComponentManager? = null

    /**
     * Injected variables
     * */
    lateinit var analytics: AnalyticsReporter

    var contextFixDisabled = false
    val componentLock = Any()
    var injected = false
    /**
     * The base class reads the binding factory through inflator, which returns this one holder
     * built around FtueProductNoneBinding::inflate.
     */
    val bindingFactory = FactoryHolder(0, FtueProductNoneBinding::inflate, 17)

    private val viewModel: ScanPreviewViewModel by viewModels()

    override val inflator: FactoryHolder get() = bindingFactory

    fun initComponentContext() {
        if (componentContext == null) {
            componentContext = createContextWrapper(super.getContext(), this)
            contextFixDisabled = ContextFixes.isContextFixDisabled(super.getContext())
        }
    }

    /**
     * The flag is raised before the lookup, so the two attach callbacks, which both call this,
     * fetch the reporter only once.
     */
    fun inject() {
        if (!injected) {
            injected = true
            analytics = (generatedComponent() as FragmentComponentImpl)
                .singletonComponent.analyticsProvider.get()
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
        // Every caller, inject and proceed included, goes through this same single holder.
        return componentHolder!!.generatedComponent()
    }

    /**
     * While detached the base context is null and this returns null, unless the flag was set on an
     * earlier attach; in that case the wrapper built then is returned.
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
        // Cloning with a wrapper tied to this fragment gives every view inflated here that wrapper
        // as its context.
        return inflater.cloneInContext(createContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnApplyWindowInsets(519)
        viewModel.bindPlayer(binding.videoView, binding.videoMessage)
        binding.next.setOnClickListener(FtueProductClickListener(this, 0))
        binding.back.setOnClickListener(FtueProductClickListener(this, 1))
    }

    /**
     * Without a product there is no first scan to make: the tour's last step is marked done (as a
     * first scan marks it) and the home tab opens.
     */
    fun proceed() {
        // The local-user provider's value is cast to UserSession; any other type throws
        // ClassCastException before anything is saved.
        val user = (generatedComponent() as FragmentComponentImpl).singletonComponent.localUserProvider.get() as UserSession
        // requireContext goes through the overridden getContext, so the store receives the
        // fragment's wrapper, and the call throws if the fragment is detached.
        SignupFlowStore(requireContext()).saveSignupChoice(user.getCurrentUser(), SignupChoice.FIRST_SCAN)
        (activity as? HomeActivity)?.let { HomeActivity.navigateToTab(it, R.id.nav_home, 3) }
    }

    /**
     * In AndroidX the base onAttach(Context) also calls onAttach(Activity) when there is a host
     * activity, so both guarded steps below have usually run already.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        inject()
    }
}
