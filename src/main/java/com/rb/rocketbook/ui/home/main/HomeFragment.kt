/*
 * Shows the home screen: a pager of workflow cards with peeking neighbours, page dots and a
 * parallax layer, above a list of recent documents that a paper clip expands or collapses.
 * Dependencies are injected when the fragment attaches, and the three view models belong to the
 * activity. onCreate builds the two adapters once for the fragment's life. onViewCreated attaches
 * them to the new view and starts collections tied to the view lifecycle, which end with the view.
 * The enter transition is held back until the first document read arrives or one second passes.
 */
package com.rb.rocketbook.ui.home.main

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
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
import unnamed.AnalyticsReporter
import unnamed.BindingFragment
import unnamed.FactoryHolder
import kotlinx.coroutines.Job
import unnamed.CombinedFlow
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.ComponentManager
import unnamed.ContextFixes
import kotlinx.coroutines.launch
import java.text.DateFormat
import unnamed.DocumentAdapter
import unnamed.DocumentDateFormatter
import unnamed.DocumentSyncViewModel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import unnamed.FragmentComponentImpl
import unnamed.FragmentContextWrapper
import unnamed.FragmentHomeBinding
import androidx.recyclerview.widget.RecyclerView
import unnamed.HomeMainContentBinding
import unnamed.PageChangeCallback
import kotlinx.coroutines.flow.FlowCollector
import unnamed.HomeViewModel
import androidx.recyclerview.widget.DefaultItemAnimator
import unnamed.LazyValue
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import java.util.Locale
import kotlinx.coroutines.flow.map
import unnamed.PageViewModel
import unnamed.PaperClipBinding
import unnamed.ParallaxBinding
import unnamed.PeekPageTransformer
import unnamed.StateChecks
import unnamed.DestinationStore
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.google.android.material.tabs.TabLayoutMediator
import androidx.fragment.app.activityViewModels
import unnamed.ViewFlows
import unnamed.collectIn
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory
import unnamed.ViewModelSupport
import unnamed.WorkflowAdapter
import unnamed.WorkflowVisibilityStore
import androidx.recyclerview.widget.ConcatAdapter
import unnamed.ActionCallback
import unnamed.FragmentAction

/**
 * Works as its own component manager: generatedComponent creates the ComponentManager on first
 * use, and inject reads singletons from it.
 */
class HomeFragment : BindingFragment(0), GeneratedComponentManager<Any> {
    /**
     * Created once by initializeComponentContext and then returned by getContext for the rest of
     * the fragment's life.
     */
    var componentContext: ContextWrapper? = null

    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager that another thread
     * has published.
     */
    @Volatile
    var componentManager: ComponentManager? = null

    /**
     * Lateinit: reading it before inject has run in onAttach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var storage: DestinationStore

    lateinit var analytics: AnalyticsReporter

    /**
     * Both adapters are built in onCreate, not with the view, so they outlive view recreation and
     * are attached again in onViewCreated.
     */
    lateinit var workflowAdapter: WorkflowAdapter
    lateinit var documentAdapter: DocumentAdapter

    /**
     * Job from the most recent restartContentJob call; that method cancels the previous job when
     * it stores a new one.
     */
    var pendingStateJob: Job? = null

    /**
     * Read by getContext: when true, a detached fragment still returns the wrapper instead of
     * null.
     */
    var contextFixDisabled: Boolean = false
    val componentManagerLock = Any()
    /**
     * Both onAttach overloads call inject, and this flag keeps the providers from being read
     * twice.
     */
    var injected: Boolean = false

    val bindingInflater = FactoryHolder(0, FragmentHomeBinding::inflate, 17)

    // The three view models are the activity's, as the other screens of HomeActivity and the
    // preview share them (activityViewModels there).
    val homeViewModel: LazyValue<HomeViewModel> = ViewModelSupport.viewModelLazy(
        this, HomeViewModel::class,
        { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory }
    )
    val documentViewModel: LazyValue<DocumentSyncViewModel> = ViewModelSupport.viewModelLazy(
        this, DocumentSyncViewModel::class,
        { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory }
    )
    val pageViewModel: LazyValue<PageViewModel> = ViewModelSupport.viewModelLazy(
        this, PageViewModel::class,
        { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory }
    )

    /** The workflows not hidden from home, as the how-to carousel (the activity's same store) hides them. */
    val workflowVisibility: WorkflowVisibilityStore by activityViewModels()

    override fun createBinding(): FactoryHolder = bindingInflater

    /**
     * Runs only while no wrapper exists, so later calls keep the first context and the first
     * contextFixDisabled value.
     */
    fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.getContext(), this)
            contextFixDisabled = ContextFixes.isContextFixDisabled(super.getContext())
        }
    }

    // Pulls the injected dependencies from the component once.
    fun inject() {
        // Set before the providers are read, so the whole block runs at most once.
        if (!injected) {
            injected = true
            val singleton = (generatedComponent() as FragmentComponentImpl).singletonComponent
            storage = singleton.storageProvider.get()
            analytics = singleton.analyticsProvider.get()
        }
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the manager exists, and the
     * check inside the lock stops two threads from both creating one.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * When detached, the result is null unless the context fix is disabled. Otherwise the wrapper
     * is created if needed and returned in place of the host context.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextFixDisabled) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelFactory
        get() = ViewModelSupport.factoryFor(this, super.defaultViewModelProviderFactory)

    /**
     * Fails if an earlier attach built the wrapper for a different activity, which happens when
     * the fragment instance is retained across activities.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        StateChecks.checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }

    /**
     * The locale is read once here, so a locale change while the fragment lives is not reflected
     * in the date and time formats.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        workflowAdapter = WorkflowAdapter(ActionCallback(this, 9), false)
        val locale = Locale.getDefault()
        // The date format sits in a lazy, so it is built at most once, on first use.
        val dateFormatter = DocumentDateFormatter(
            lazy { DateFormat.getDateInstance(DateFormat.MEDIUM, locale) },
            { DateFormat.getTimeInstance(DateFormat.SHORT, locale) }
        )
        documentAdapter = DocumentAdapter(dateFormatter, this, FragmentAction(this, 20))
    }

    /**
     * Views inflated by this fragment get the fragment's wrapper as their context rather than the
     * plain activity context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Waits at most one second; the documents collector below starts the transition sooner,
        // once the first read arrives.
        postponeEnterTransition(1L, TimeUnit.SECONDS)

        val mainContent = (binding!! as FragmentHomeBinding).mainContent
        with(mainContent) {
            val pager = pagerWorkflows as ViewPager2
            pager.adapter = ConcatAdapter(workflowAdapter)
            val transformer = PeekPageTransformer(pager.resources, R.dimen.spacing_3xl, R.dimen.spacing_lg)
            // Keeps one page on each side laid out, so the neighbours that the transformer shows
            // at the edges are drawn.
            pager.offscreenPageLimit = 1
            pager.setPageTransformer(transformer)
            // The pager's own RecyclerView: items may draw past its bounds (the peeking pages).
            (pager.getChildAt(0) as RecyclerView).let { recycler ->
                recycler.overScrollMode = View.OVER_SCROLL_NEVER
                // Without these two flags the peeking pages would be cut off at the RecyclerView's
                // padding and bounds.
                recycler.clipToPadding = false
                recycler.clipChildren = false
                recycler.itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
            }
            // The tab configuration callback is empty: each page gets a bare tab that serves as a
            // dot.
            TabLayoutMediator(tabDots as CustomTabLayout, pager) { _, _ -> }.attach()
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // The position passed is fractional. For example, halfway from page 1 to page 2 it
                // is 1 + 0.5 = 1.5.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                    applyParallax(mainContent, position + positionOffset)
            })
            pager.registerOnPageChangeCallback(PageChangeCallback(this@HomeFragment, mainContent))
            // Called on every view creation, so the job left over from the previous view is
            // cancelled.
            restartContentJob(this@HomeFragment, mainContent)
            (btnCapture as AppCompatButton).setOnClickListener { (activity as? HomeActivity)?.launchScan(false) }
            val parallaxEffect = (parallax as ParallaxBinding).parallaxEffect
            // Emits the latest pair of bounds whenever either view lays out, and skips pairs equal
            // to the last one so the parallax is not reapplied for no change.
            val layoutChanges =
                CombinedFlow(
                    ViewFlows.layoutChanges(pager),
                    ViewFlows.layoutChanges(parallaxEffect),
                    { pagerBounds, parallaxBounds -> pagerBounds to parallaxBounds },
                    1
                ).distinctUntilChanged()
            // Collection stops below STARTED and ends with the view, not the fragment.
            // New sizes move the parallax to the current page again.
            layoutChanges.collectIn(viewLifecycleOwner) { applyParallax(mainContent, pager.currentItem.toFloat()) }
            // What the home screen does with the page is not recorded: the collector does nothing.
            pageViewModel.value.pageState.collectIn(viewLifecycleOwner) { }
        }

        // The populated section holds the recent list, the bottom scan button and the paper clip.
        val homePopulated = (binding!! as FragmentHomeBinding).homePopulated
        with(homePopulated) {
            val list = recentList as CustomRecyclerView
            list.adapter = documentAdapter
            val itemAnimator = DefaultItemAnimator()
            itemAnimator.supportsChangeAnimations = false
            list.itemAnimator = itemAnimator
            (btnCameraCtaBottom as AppCompatButton).setOnClickListener { (activity as? HomeActivity)?.launchScan(false) }
            // The paper clip expands and collapses the recent list.
            ((paperClip as PaperClipBinding).viewPaperClip as AppCompatButton)
                .setOnClickListener { homeViewModel.value.isExpanded.value = !homeViewModel.value.isExpanded.value }
            // A null document list counts as zero documents here, so the clip stays hidden until
            // documents load.
            val documents = homeViewModel.value.documents
            val paperClipState =
                combine(documents.map { it.orEmpty().size }, homeViewModel.value.isExpanded) { count, expanded -> count to expanded }
                    .distinctUntilChanged()
            // Collapsed, the list shows the newest document only; the clip shows while there are
            // more.
            paperClipState.collectIn(viewLifecycleOwner) { (count, expanded) ->
                (paperClip as PaperClipBinding).root.isVisible = count > 1
                (paperClip as PaperClipBinding).viewPaperClip.isActivated = expanded
                // submitRecent reads the current values from the view model, not the pair passed
                // in.
                submitRecent()
            }
            homeViewModel.value.documents.collectIn(viewLifecycleOwner) { documents ->
                // The populated part shows once there are documents; the postponed enter
                // transition starts when the first read of the store has arrived.
                if (documents == null) return@collectIn
                // Also resubmits here because the paper-clip flow only emits when the count or the
                // expanded flag changes, not when document contents change at the same count.
                submitRecent()
                root.isVisible = documents.isNotEmpty()
                // Starting an already started transition again is harmless, so this runs on every
                // non-null emission.
                startPostponedEnterTransition()
            }
        }

        // The content ends above the footer (bottom bar and scan button), as on the other tabs.
        (activity as? HomeActivity)?.collectFooterHeight(
            viewLifecycleOwner,
            FlowCollector { height -> binding?.root?.updatePadding(bottom = height as Int) }
        )
    }

    /** The recent list: every document when expanded, else the newest one. */
    fun submitRecent() {
        // Example: with 5 documents, collapsed submits 1 item and expanded submits all 5; with
        // none, it submits an empty list.
        val documents = homeViewModel.value.documents.value.orEmpty()
        documentAdapter.submitList(if (homeViewModel.value.isExpanded.value) documents else documents.take(1))
    }

    /**
     * The Context overload also initialises and injects; the injected flag and the
     * existing-wrapper check make the second call a no-op.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    companion object {
        /**
         * Moves the parallax layer, when it is wider than the pager, across its extra width as the
         * pager goes from its first page to its last.
         */
        @JvmStatic
        fun applyParallax(mainContent: HomeMainContentBinding, position: Float) {
            // Worked example: 4 pages give pages = 3. A parallax 1500 px wide on a 1080 px pager
            // gives extra = 420. At position 1.5, translationX = -420 × 1.5 / 3 = -210.
            val pager = mainContent.pagerWorkflows as ViewPager2
            val parallax = (mainContent.parallax as ParallaxBinding).parallaxEffect
            // With zero or one page, or a parallax no wider than the pager, the layer is reset to
            // 0.
            val pages = (pager.adapter?.itemCount ?: 0) - 1
            val extra = parallax.width - pager.width
            parallax.translationX = if (pages > 0 && extra > 0) -extra * position / pages else 0f
        }

        // Starts a new collection job for the main content and cancels the previous one.
        @JvmStatic
        fun restartContentJob(fragment: HomeFragment, mainContent: HomeMainContentBinding) {
            // getViewLifecycleOwner throws when the fragment has no view, so this may only be
            // called between onCreateView and onDestroyView.
            val owner = fragment.viewLifecycleOwner
            // While started, the workflows shown on home fill the pager; the dots show when there is
            // more than one.
            val job = owner.lifecycleScope.launch {
                // Collection is cancelled below STARTED and restarted from the flow's current
                // value each time the view starts again.
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    fragment.workflowVisibility.visibleWorkflows.collect { workflows ->
                        fragment.workflowAdapter.setItems(workflows)
                        (mainContent.tabDots as CustomTabLayout).isVisible = workflows.size > 1
                    }
                }
            }
            // Cancelled after the new job is launched; both jobs belong to the view's scope.
            fragment.pendingStateJob?.cancel(null)
            fragment.pendingStateJob = job
        }
    }
}
