package com.rb.rocketbook.ui.home.main

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.viewpager2.widget.ViewPager2
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.CustomTabLayout
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView
import com.rb.rocketbook.ui.home.HomeActivity
import java.util.concurrent.TimeUnit
import unnamed.ActionCallback
import unnamed.Analytics
import unnamed.BindingFragment
import unnamed.BindingInflater
import unnamed.BoundCollector
import unnamed.CancellableJob
import unnamed.CombineTransform
import unnamed.CombinedFlow
import unnamed.ComponentHolder
import unnamed.ComponentManager
import unnamed.ContextFixes
import unnamed.CoroutineLaunch
import unnamed.DateFormatSupplier
import unnamed.DocumentAdapter
import unnamed.DocumentDateFormatter
import unnamed.DocumentViewModel
import unnamed.FlowCollection
import unnamed.FlowOps
import unnamed.FragmentAction
import unnamed.FragmentComponent
import unnamed.FragmentContextWrapper
import unnamed.FragmentHomeBinding
import unnamed.HomeBindingInflate
import unnamed.HomeCallback
import unnamed.HomeClickListener
import unnamed.HomeFragmentInjector
import unnamed.HomeMainContentBinding
import unnamed.HomeStateCollector
import unnamed.HomeViewModel
import unnamed.HomeViewModelOwner
import unnamed.ItemAnimatorBuilder
import unnamed.LazySupplier
import unnamed.LazyValue
import unnamed.LifecycleScopes
import unnamed.Locales
import unnamed.MappedFlow
import unnamed.PageViewModel
import unnamed.PagerConfig
import unnamed.PairCollector
import unnamed.PaperClipBinding
import unnamed.ParallaxBinding
import unnamed.PeekPageTransformer
import unnamed.StateChecks
import unnamed.Storage
import unnamed.SuspendBlock
import unnamed.TabConfiguration
import unnamed.TabMediator
import unnamed.ViewFlows
import unnamed.ViewModelFactory
import unnamed.ViewModelSupport
import unnamed.WorkflowAdapter
import unnamed.WorkflowPageCallback
import unnamed.WorkflowPagerAdapter

/**
 * Hosts the home screen: a workflow pager with peek, tab dots and parallax at the top, and a
 * recent-documents list below.
 */
class HomeFragment : BindingFragment(0), ComponentHolder {
    var componentContext: FragmentContextWrapper? = null

    /**
     * Read outside the lock in generatedComponent, so a write made under the lock must be visible
     * to other threads.
     */
    @Volatile
    var componentManager: ComponentManager? = null

    lateinit var storage: Storage

    lateinit var analytics: Analytics

    lateinit var workflowAdapter: WorkflowAdapter
    lateinit var documentAdapter: DocumentAdapter

    var pendingStateJob: CancellableJob? = null

    var contextFixDisabled: Boolean = false
    val componentManagerLock = Any()
    var injected: Boolean = false

    val bindingInflater = BindingInflater(0, HomeBindingInflate.INSTANCE, 17)

    val homeViewModel: LazyValue<HomeViewModel> = ViewModelSupport.viewModelLazy(
        this, HomeViewModel::class,
        HomeViewModelOwner(this, 0), HomeViewModelOwner(this, 1), HomeViewModelOwner(this, 2)
    )
    val documentViewModel: LazyValue<DocumentViewModel> = ViewModelSupport.viewModelLazy(
        this, DocumentViewModel::class,
        HomeViewModelOwner(this, 3), HomeViewModelOwner(this, 4), HomeViewModelOwner(this, 5)
    )
    val pageViewModel: LazyValue<PageViewModel> = ViewModelSupport.viewModelLazy(
        this, PageViewModel::class,
        HomeViewModelOwner(this, 6), HomeViewModelOwner(this, 7), HomeViewModelOwner(this, 8)
    )

    override fun provideBindingInflater(): BindingInflater = bindingInflater

    fun initializeComponentContext() {
        // Built once. Later calls keep the first wrapper and the first reading of
        // contextFixDisabled.
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.getContext(), this)
            contextFixDisabled = ContextFixes.isContextFixDisabled(super.getContext())
        }
    }

    // Pulls the injected dependencies from the component once.
    fun inject() {
        if (!injected) {
            // Set before the providers are read, so the second onAttach overload never injects
            // again.
            injected = true
            val singleton = (generatedComponent() as HomeFragmentInjector as FragmentComponent).singleton
            storage = singleton.storageProvider.get() as Storage
            analytics = singleton.analyticsProvider.get() as Analytics
        }
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: only the first caller creates the manager, and later calls skip
        // the lock.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun getContext(): Context? {
        // Once detached, this returns null unless the fix is disabled. In that case it returns the
        // wrapper built earlier.
        if (super.getContext() == null && !contextFixDisabled) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelFactory =
        ViewModelSupport.factoryFor(this, super.getDefaultViewModelProviderFactory())

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        // A retained fragment reattached to another activity would keep a wrapper of the old one,
        // so that case fails here.
        StateChecks.checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adapters are made once per fragment, not per view, so a recreated view reuses them.
        workflowAdapter = WorkflowAdapter(ActionCallback(this, 9), false)
        val locale = Locales.current()
        val dateFormatter = DocumentDateFormatter(
            LazySupplier(2, DateFormatSupplier(locale, 0)),
            DateFormatSupplier(locale, 1)
        )
        documentAdapter = DocumentAdapter(dateFormatter, this, FragmentAction(this, 20))
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment get the component-aware wrapper as their context.
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter transition waits for content, but starts anyway after one second.
        postponeEnterTransition(1L, TimeUnit.SECONDS)

        val mainContent = (binding!! as FragmentHomeBinding).mainContent
        with(mainContent) {
            val pager = pagerWorkflows as ViewPager2
            pager.adapter = WorkflowPagerAdapter(workflowAdapter)
            val transformer = PeekPageTransformer(pager.resources, R.dimen.spacing_3xl, R.dimen.spacing_lg)
            // Keeps one page on each side laid out, so the transformer can show neighbouring pages
            // peeking in.
            pager.offscreenPageLimit = 1
            pager.setPageTransformer(transformer)
            PagerConfig.install(pager, HomeCallback(this@HomeFragment, 27))
            TabMediator(tabDots as CustomTabLayout, pager, TabConfiguration(14)).attach()
            pager.registerOnPageChangeCallback(WorkflowPageCallback(this@HomeFragment, mainContent))
            // Called on every view creation. The job from the previous view is cancelled there.
            restartContentJob(this@HomeFragment, mainContent)
            (btnCapture as AppCompatButton).setOnClickListener(HomeClickListener(this@HomeFragment, 0))
            val parallaxEffect = (parallax as ParallaxBinding).parallaxEffect
            // Pager and parallax layout changes are combined, and equal successive values are
            // dropped.
            val layoutChanges = FlowOps.distinctValues(
                CombinedFlow(
                    ViewFlows.layoutChanges(pager),
                    ViewFlows.layoutChanges(parallaxEffect),
                    CombineTransform(3, null, 2),
                    1
                )
            )
            // Collection stops below STARTED and ends with the view, not the fragment.
            FlowCollection.collectWhileStarted(layoutChanges, viewLifecycleOwner, BoundCollector(mainContent, 13))
            FlowCollection.collectWhileStarted(
                pageViewModel.value.pageState,
                viewLifecycleOwner,
                PairCollector(this@HomeFragment, mainContent, 2)
            )
        }

        val homePopulated = (binding!! as FragmentHomeBinding).homePopulated
        with(homePopulated) {
            val list = recentList as CustomRecyclerView
            list.adapter = documentAdapter
            val animatorBuilder = ItemAnimatorBuilder()
            // Rebinding a changed document updates the row without a change animation.
            animatorBuilder.changeAnimations = false
            list.itemAnimator = animatorBuilder.build()
            (btnCameraCtaBottom as AppCompatButton).setOnClickListener(HomeClickListener(this@HomeFragment, 1))
            ((paperClip as PaperClipBinding).viewPaperClip as AppCompatButton)
                .setOnClickListener(HomeClickListener(this@HomeFragment, 2))
            val documents = homeViewModel.value.documents
            // Emits only when the mapped document value or the expanded flag actually changes.
            val paperClipState = FlowOps.distinctValues(
                FlowCollection.combineLatest(MappedFlow(documents, 3), homeViewModel.value.isExpanded)
            )
            FlowCollection.collectWhileStarted(
                paperClipState,
                viewLifecycleOwner,
                PairCollector(homePopulated, this@HomeFragment, 1)
            )
            // The same documents flow is collected a second time for the screen state. This one
            // has no deduplication.
            FlowCollection.collectWhileStarted(
                homeViewModel.value.documents,
                viewLifecycleOwner,
                HomeStateCollector(this@HomeFragment, 0)
            )
        }

        (activity as? HomeActivity)?.navigateToTab(viewLifecycleOwner, HomeStateCollector(this, 1))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both attach overloads inject. The injected flag makes the second call a no-op.
        initializeComponentContext()
        inject()
    }

    companion object {
        // Starts a new collection job for the main content and cancels the previous one.
        @JvmStatic
        fun restartContentJob(fragment: HomeFragment, mainContent: HomeMainContentBinding) {
            // Tied to the view lifecycle scope, so the job ends when the view is destroyed even
            // without an explicit cancel.
            val owner = fragment.viewLifecycleOwner
            val block = SuspendBlock(mainContent, fragment, null, 22)
            val job = CoroutineLaunch.start(
                LifecycleScopes.scopeOf(owner),
                block = SuspendBlock(owner, block, null, 25)
            )
            // The new job is already running when the old one is cancelled, so the two overlap
            // briefly. Afterwards only the latest is kept.
            fragment.pendingStateJob?.cancel(null)
            fragment.pendingStateJob = job
        }
    }
}
