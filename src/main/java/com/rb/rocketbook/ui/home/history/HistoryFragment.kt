package com.rb.rocketbook.ui.home.history

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.home.HomeActivity

import java.util.UUID
import java.util.concurrent.TimeUnit

import unnamed.AdapterCollector
import unnamed.AnalyticsReporter
import unnamed.AnalyticsProvider
import unnamed.AppDispatchers
import unnamed.AppPreferences
import unnamed.BackCallbackOwner
import unnamed.BackPressUtils
import unnamed.BaseDialogFragment
import unnamed.BindingFragment
import unnamed.BindingInflater
import unnamed.BindingUtils
import unnamed.BundleFactory as BundleBuilder
import unnamed.ChangeToken
import unnamed.CloudSyncFragment
import unnamed.CollectionUtils
import unnamed.CombineFunction
import unnamed.CombinedFlow
import android.content.ContextWrapper as ComponentContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper as ComponentContextWrapper
import unnamed.ComponentManager
import unnamed.ConfirmDeleteDialogFragment
import unnamed.CoroutineLauncher
import unnamed.DataProvider
import unnamed.DataProviderImpl
import unnamed.DeleteDialogArgs
import unnamed.DeleteDocumentsTask
import unnamed.DialogHandler
import unnamed.DialogId
import unnamed.DialogResult
import unnamed.DocumentClickHandler
import unnamed.DocumentFormatter
import unnamed.DocumentSyncViewModel
import unnamed.DocumentsPair
import unnamed.FlowExtensions
import unnamed.FlowMapper
import unnamed.FlowOperator
import unnamed.FlowTransform
import unnamed.FlowUtils
import unnamed.FocusChangeHandler
import unnamed.FormatterChain
import unnamed.FragmentCallback
import unnamed.FragmentComponentImpl
import unnamed.FragmentHelpers
import unnamed.HistoryAction
import unnamed.HistoryAdapter
import unnamed.HistoryBinding
import unnamed.HistoryBindingInflater
import unnamed.HistoryClickListener
import unnamed.HistoryFlowCollector
import unnamed.HistoryRefresher
import unnamed.HistoryTask
import unnamed.HorizontalSpaceItemDecoration
import unnamed.ItemAnimatorBuilder
import unnamed.ItemsTransform
import unnamed.LayoutMode
import unnamed.LifecycleLaunch
import androidx.lifecycle.Lifecycle.State as LifecycleState
import unnamed.LocaleFormatter
import unnamed.LocaleHelper
import unnamed.MapUtils
import unnamed.MergeDocumentsTask
import unnamed.MergeScansDialogFragment
import unnamed.MoreOptionsArgs
import unnamed.MoveToken
import unnamed.MultiScanSelector
import unnamed.PreferenceStore
import unnamed.PreferenceUtils
import unnamed.QueryTextListener
import unnamed.RecyclerViewLifecycle
import unnamed.RefreshListener
import unnamed.SelectionActionsViewModel
import unnamed.SelectionOrderComparator
import unnamed.SelectorStateWriter
import unnamed.SortOrderDialogFragment
import unnamed.StateChecks
import unnamed.StateSetMatcher
import unnamed.StorageObserver
import unnamed.StorageTask
import unnamed.SyncStatus
import unnamed.TagAdapterStateHandler
import unnamed.TagPickerAdapter
import unnamed.TagTask
import unnamed.TextViewUtils
import unnamed.ThemeUtils
import unnamed.TintDrawable
import unnamed.UserAccount
import unnamed.ViewModelOwnerProducer
import unnamed.ViewModelUtils
import unnamed.ViewUtils

class HistoryFragment : BindingFragment<HistoryBinding>(1),
    StorageObserver,
    DialogHandler {

    private var componentContext: ComponentContextWrapper? = null

    private var disableGetContextFix = false

    @Volatile
    private var componentManager: ComponentManager? = null

    private val componentManagerLock = Any()

    private var injected = false

    private val bindingInflater = BindingInflater(0, HistoryBindingInflater.INSTANCE, 17)

    /**
     * The view models are created on first access through the lazy, not at construction.
     */
    private val historyViewModelLazy = ViewModelUtils.createViewModelLazy(
        this,
        DocumentSyncViewModel::class,
        ViewModelOwnerProducer(this, 0),
        ViewModelOwnerProducer(this, 1),
        ViewModelOwnerProducer(this, 2)
    )

    private val selectionViewModelLazy = ViewModelUtils.createViewModelLazy(
        this,
        SelectionActionsViewModel::class,
        ViewModelOwnerProducer(this, 3),
        ViewModelOwnerProducer(this, 4),
        ViewModelOwnerProducer(this, 5)
    )

    /**
     * Read by select-all and the more-options dialog; it stays empty until assigned.
     */
    var documents: List<Document> = emptyList()

    private val tagPickerCallback = FragmentCallback(this, 7)

    private val multiScanSelector = MultiScanSelector()

    @DialogId
    private var moreOptionDialogId = -1L

    @DialogId
    private var sortByDialogId = -1L

    @DialogId
    private var deleteScanDialogId = -1L

    @DialogId
    private var deleteTagDialogId = -1L

    @DialogId
    private var mergeDialogId = -1L

    lateinit var historyRepository: HistoryRefresher

    lateinit var appPreferences: AppPreferences

    lateinit var userPreferences: PreferenceStore

    lateinit var storage: DataProvider

    lateinit var analytics: AnalyticsReporter

    lateinit var adapter: HistoryAdapter

    lateinit var tagFilterAdapter: TagPickerAdapter

    var backPressedCallback: BackCallbackOwner? = null

    var inSearchMode = false

    var isMerging = false

    val historyViewModel: DocumentSyncViewModel
        get() = historyViewModelLazy.value as DocumentSyncViewModel

    override fun bindingFactory(): BindingInflater = bindingInflater

    override fun saveBindingState(binding: HistoryBinding, savedState: Bundle) {
        // Saves the recycler's layout manager state; the value is null when no layout manager is
        // set.
        savedState.putParcelable(
            "pendingItemsRestore",
            binding.recyclerView.layoutManager?.onSaveInstanceState()
        )
    }

    /*****************************************
     *
     * Component injection
     *
     ****************************************/

    override fun generatedComponent(): Any {
        // Double-checked locking: the unlocked check skips the lock once the manager exists, and
        // @Volatile makes a manager created on another thread visible here. The second check stops
        // two threads from both creating one.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    fun initializeComponentContext() {
        // Only the first call builds the wrapper; the fix flag is read at the same time and never
        // refreshed.
        if (componentContext == null) {
            componentContext = ComponentContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentHelpers.isGetContextFixDisabled(super.getContext())
        }
    }

    fun inject() {
        // Both onAttach overloads call this, and the flag makes sure the providers are resolved
        // and assigned only once.
        if (!injected) {
            injected = true
            val singletonComponent = (generatedComponent() as FragmentComponentImpl).singletonComponent
            historyRepository = singletonComponent.historyRefresherProvider.get() as HistoryRefresher
            appPreferences = singletonComponent.appPreferencesProvider.get() as AppPreferences
            // The user account is resolved but not kept
            singletonComponent.userAccountProvider.get() as UserAccount
            userPreferences = singletonComponent.userPreferencesProvider.get() as PreferenceStore
            storage = singletonComponent.storageProvider.get() as DataProvider
            analytics = singletonComponent.analyticsProvider.get() as AnalyticsReporter
        }
    }

    /**
     * While attached this always returns the wrapper, never the raw base context. Once the base
     * context is gone it reports null, unless the fix flag is set; then the wrapper cached at
     * attach time is still handed out.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return ViewModelUtils.hiltViewModelFactory(this, super.getDefaultViewModelProviderFactory())
    }

    /*****************************************
     *
     * General
     *
     ****************************************/

    fun getLayoutMode(): LayoutMode {
        val storedKey = appPreferences.sharedPreferences().getString("history_layout_mode", null)
        // A missing or unrecognised stored key falls back to GRID.
        return LayoutMode.entries.firstOrNull { it.key == storedKey } ?: LayoutMode.GRID
    }

    fun updateTagFilterVisibility() {
        val currentBinding = binding
        if (currentBinding != null) {
            currentBinding.searchTagFilterBar.visibility = if (inSearchMode) View.VISIBLE else View.GONE
            // The tag row shows only in search mode and only when the adapter holds at least one
            // item.
            val isVisible = inSearchMode && !tagFilterAdapter.differ.currentItems.isEmpty()
            currentBinding.tagFilterRecyclerView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Filters and the query are cleared only on a true-to-false change; any other call just
     * updates inSearchMode and refreshes visibility.
     */
    fun setSearchMode(inMode: Boolean) {
        if (inSearchMode != inMode && !inMode) {
            // clear tag filters when closing
            val currentBinding = binding
            if (currentBinding != null) {
                val searchBar = currentBinding.searchBar
                searchBar.setQueryText(null)
                searchBar.clearFocus()
            }

            tagFilterAdapter.selectedTags.clear()
            tagFilterAdapter.refreshItems()
            tagFilterAdapter.notifySelectionChanged()
        }

        inSearchMode = inMode
        updateTagFilterVisibility()
    }

    /**
     * The chosen mode is stored first, so getLayoutMode returns it on the next view creation.
     */
    fun applyLayoutMode(mode: LayoutMode) {
        PreferenceUtils.putString(appPreferences, "history_layout_mode", mode.key)
        var marginLRPx = ViewUtils.dpToPx(binding!!.recyclerView, 14.0f)
        var numColumns = resources.getInteger(R.integer.history_grid_columns)

        adapter.layoutMode = mode

        if (mode == LayoutMode.Linear) {
            numColumns = 1
        }
        // This also covers grid mode when the resource gives one column. In a multi-column grid,
        // 14dp at density 2 gives 28px padding on each side.
        if (numColumns <= 1) {
            // Only apply if grid layout to prevent unwanted large padding on linear
            marginLRPx = 0
        }

        val recyclerView = binding!!.recyclerView
        recyclerView.setPadding(marginLRPx, recyclerView.paddingTop, marginLRPx, recyclerView.paddingBottom)

        val currentLayoutManager = binding!!.recyclerView.layoutManager
        // An existing GridLayoutManager is kept and only its span count changes, so its scroll
        // state survives a mode switch; a new one is created only on first setup.
        if (currentLayoutManager is GridLayoutManager) {
            currentLayoutManager.spanCount = numColumns
        } else {
            binding!!.recyclerView.layoutManager = GridLayoutManager(getContext(), numColumns)
        }

        val toggleButton = binding!!.layoutToggleButton
        // Ordinal 0 shows the list icon and ordinal 1 the grid icon; any other entry would throw.
        val toggleIcon = when (mode.ordinal) {
            0 -> R.drawable.ic_history_list
            1 -> R.drawable.ic_history_grid
            else -> throw NoWhenBranchMatchedException()
        }

        toggleButton.setImageResource(toggleIcon)
    }

    fun updateSortLabel() {
        val descriptionId = when (FragmentHelpers.getOrderMode(userPreferences).ordinal) {
            2 -> R.string.sort_oldest_scans
            3 -> R.string.sort_alphabetical
            else -> R.string.sort_newest_scans
        }

        TextViewUtils.setFormattedText(
            binding!!.sortButton,
            R.string.history_sort_by_format,
            getString(descriptionId)
        )
    }

    /*****************************************
     *
     * Convenience
     *
     ****************************************/

    fun getSelectedDocuments(pagesFirst: Boolean): List<Document> {
        // Works on a snapshot, so selection changes made meanwhile do not affect this pass.
        // Selected ids with no document in the view model's current list are dropped. Without
        // pagesFirst the result keeps the list order; with it, the result is sorted by
        // SelectionOrderComparator over the snapshot.
        val selection = MapUtils.snapshot(multiScanSelector.selectedEntries)
        val ids = selection.keys
        val selectedScanIds = CollectionUtils.toHashSet(CollectionUtils.toHashSet(ids))
        val selectedScans = ArrayList<Document>()
        for (document in historyViewModel.documents.value) {
            if (selectedScanIds.contains(document.id)) {
                selectedScans.add(document)
            }
        }

        if (!pagesFirst) {
            return selectedScans
        }
        return CollectionUtils.sortedWith(SelectionOrderComparator(selection, 6), selectedScans)
    }

    /*****************************************
     *
     * Storage observer callbacks
     *
     ****************************************/

    override fun onSyncStatusChanged(status: SyncStatus): Any {
        // The work is posted to the refresh layout's queue rather than run inside the observer
        // call.
        ViewUtils.post(binding!!.swipeRefreshLayout, HistoryAction(this, 2))
        return Unit
    }

    /**
     * This and the following callbacks are no-ops here; only sync status changes lead to any
     * action.
     */
    override fun onDocumentsAdded(added: Set<*>, changed: Set<*>, token: ChangeToken): Any {
        return Unit
    }

    override fun onDocumentsUpdated(updated: Set<*>, added: Set<*>, removed: Set<*>, token: ChangeToken): Any {
        return Unit
    }

    override fun onPagesChanged(updated: Set<*>, added: Set<*>, removed: Set<*>, token: ChangeToken): Any {
        return Unit
    }

    override fun onDocumentMoved(id: UUID, oldLocation: Location, newLocation: Location, token: MoveToken): Any {
        return Unit
    }

    override fun onDocumentsRemoved(removed: Set<*>, changed: Set<*>, token: ChangeToken): Any {
        return Unit
    }

    /*****************************************
     *
     * Dialog stuff
     *
     ****************************************/

    override fun onDialogCanceled(bundle: Bundle?, dialogId: Long) {
        if (dialogId == mergeDialogId) {
            analytics.track("Merge_Canceled", null, AnalyticsProvider.Mixpanel)
        }
    }

    override fun onDialogResult(
        dialogResult: DialogResult,
        dialogId: Long,
        resultData: Bundle?
    ) {
        if (dialogId == moreOptionDialogId && dialogResult == DialogResult.CONFIRM) {
            // A missing result bundle or result key ends handling here. That return also skips
            // every later branch, which cannot match this dialog id anyway.
            if (resultData == null) {
                return
            }
            val key = resultData.getString("BaseDialogFragment_result") ?: return
            when (key) {
                "historyDeleteAll" -> {
                    val dialog: BaseDialogFragment = ConfirmDeleteDialogFragment()
                    // The delete-all dialog uses argument builders 8 and 9, while the
                    // per-selection dialog uses 6 and 7, under the same dialog id.
                    val dialogArgs = BundleBuilder(null, DeleteDialogArgs(8)).build()
                    val dialogExtras = BundleBuilder(null, DeleteDialogArgs(9)).build()
                    dialog.configure(deleteScanDialogId, dialogArgs, dialogExtras)
                    dialog.show(this, true)
                }

                "historySearchDuplicates" -> {
                    launchWithProgress(true, HistoryTask(this, null, 0))
                }

                "historySelect" -> {
                    multiScanSelector.enter()
                }

                "historySync" -> {
                    // Sync all scans
                    val context = requireContext()
                    val dataProvider = storage
                    val syncTask = StorageTask(dataProvider, context, null, 29)
                    // Runs in the storage provider's scope, not a lifecycle scope.
                    CoroutineLauncher.launch((dataProvider as DataProviderImpl).scope, null, null, syncTask, 3)
                }

                "historySelectAll" -> {
                    multiScanSelector.selectAll(documents)
                    multiScanSelector.enter()
                }
            }
        }

        // Reads the order mode back from preferences, pushes it into the view model's state, then
        // refreshes the label to match.
        if (dialogId == sortByDialogId && dialogResult == DialogResult.CONFIRM) {
            val viewModel = historyViewModel
            val orderModeState = viewModel.orderMode
            val orderMode = FragmentHelpers.getOrderMode(viewModel.userPreferences)
            orderModeState.updateState(null, orderMode)
            updateSortLabel()
        }

        if (dialogId == deleteScanDialogId && dialogResult == DialogResult.CONFIRM) {
            val args = if (resultData != null) Bundle(resultData) else Bundle()
            // Both defaults agree only when the key is present
            if (args.getBoolean("deleteAll", false) == args.getBoolean("deleteAll", true)) {
                val deleteAll = args.getBoolean("deleteAll")
                launchWithProgress(true, DeleteDocumentsTask(null, this, deleteAll))
            }
        }

        if (dialogId == deleteTagDialogId && dialogResult == DialogResult.CONFIRM) {
            val tagAdapter = tagFilterAdapter
            val parcelable = FragmentHelpers.getParcelableCompat(
                if (resultData != null) Bundle(resultData) else Bundle(),
                "tag",
                Tag::class
            )
            if (parcelable != null) {
                val tag = parcelable as Tag
                val tags = tagAdapter.tags
                // Removal happens under the tag list's own monitor. Items are refreshed only if
                // the tag was actually present, but the delete task is launched either way.
                val removed = synchronized(tags) {
                    tags.remove(tag)
                }
                if (removed) {
                    tagAdapter.refreshItems()
                }
                val callback = tagAdapter.callback
                val fragment = callback.fragment as HistoryFragment
                val dataProvider = fragment.storage
                val deleteTask = TagTask(fragment, tag, null, 21)
                // Launched in the storage provider's scope rather than a lifecycle scope, so it is
                // not tied to this fragment's view.
                CoroutineLauncher.launch((dataProvider as DataProviderImpl).scope, null, null, deleteTask, 3)
            }
        }

        if (dialogId == mergeDialogId && dialogResult == DialogResult.CONFIRM) {
            val args = if (resultData != null) Bundle(resultData) else Bundle()
            // Both defaults agree only when the key is present
            if (args.getBoolean("deleteOriginals", false) == args.getBoolean("deleteOriginals", true)) {
                val deleteOriginals = args.getBoolean("deleteOriginals")
                launchWithProgress(true, MergeDocumentsTask(null, this, deleteOriginals))
            }
        }
    }

    /*****************************************
     *
     * Lifecycle methods
     *
     ****************************************/

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val context = componentContext
        // A fragment that outlives its activity and is attached to a different one fails this
        // check; a first attach, or one to the same activity, passes.
        StateChecks.checkState(
            context == null || ComponentManager.findActivity(context) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked only on first creation, not when state is restored after recreation.
        if (null == savedInstanceState) {
            analytics.track("History_Entered", null, AnalyticsProvider.Mixpanel)
        }

        // Earlier in case state is delivered before the rest of this finishes
        val selectorBundle = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        val selectorState = selectorBundle.getBundle("MultiScanSelector_state")
        if (selectorState != null) {
            multiScanSelector.internalRestore(selectorState)
        }

        val locale = LocaleHelper.currentLocale()
        val primaryFormatter = LocaleFormatter(locale, 0)
        val formatterChain = FormatterChain(2, primaryFormatter)
        val secondaryFormatter = LocaleFormatter(locale, 1)
        val documentFormatter = DocumentFormatter(formatterChain, secondaryFormatter)
        val clickHandler = DocumentClickHandler(this, 19)
        // The adapter gets the selector after any saved selection has already been restored into
        // it.
        adapter = HistoryAdapter(multiScanSelector, documentFormatter, this, clickHandler)

        val tagAdapter = TagPickerAdapter(this, deleteTagDialogId, tagPickerCallback)
        tagFilterAdapter = tagAdapter

        val tagBundle = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        val restoreTagState = TagAdapterStateHandler(tagAdapter, 0)
        val tagState = tagBundle.getBundle("HistoryFragment_TagPickerAdapter_state")
        if (tagState != null) {
            // Tag picker state is restored only when the saved bundle holds it.
            restoreTagState.invoke(tagState)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater get the component context wrapper instead of the
        // bare base context.
        return baseInflater.cloneInContext(ComponentContextWrapper(baseInflater, this))
    }

    override fun onResume() {
        super.onResume()

        (storage as DataProviderImpl).addObserver(this)

        // Soft input is set to adjust nothing while this screen is resumed and goes back to pan in
        // onPause.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        updateSortLabel()

        // Finish a pending merge once the fragment is resumed
        if (isMerging) {
            LifecycleLaunch.launchWhenState(this, LifecycleState.RESUMED, HistoryTask(this, null, 1))
        }

        isMerging = false
    }

    override fun onPause() {
        super.onPause()

        (storage as DataProviderImpl).removeObserver(this)

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        // These keys are read back in onViewCreated; the selector and tag picker bundles are read
        // in onCreate.
        savedInstanceState.putString("searchString", historyViewModel.searchString.value as String?)
        savedInstanceState.putBoolean("inSearchMode", inSearchMode)
        savedInstanceState.putBoolean("isMerging", isMerging)

        val selectorWriter = SelectorStateWriter(multiScanSelector, 3)
        savedInstanceState.putBundle("MultiScanSelector_state", BundleBuilder(null, selectorWriter).build())

        val tagStateWriter = TagAdapterStateHandler(tagFilterAdapter, 1)
        savedInstanceState.putBundle(
            "HistoryFragment_TagPickerAdapter_state",
            BundleBuilder(null, tagStateWriter).build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Postpone shared element transitions until their view is ready to be drawn.
        postponeEnterTransition(1L, TimeUnit.SECONDS)

        // The back callback starts disabled and is removed with the view lifecycle.
        backPressedCallback = BackPressUtils.addCallback(
            requireActivity().onBackPressedDispatcher,
            viewLifecycleOwner,
            false,
            HistoryAction(this, 0)
        )

        // This runs before the adapter is set, so the recycler already has its GridLayoutManager.
        applyLayoutMode(getLayoutMode())

        binding!!.recyclerView.adapter = adapter
        val animatorBuilder = ItemAnimatorBuilder()
        animatorBuilder.isCustom = false
        binding!!.recyclerView.itemAnimator = animatorBuilder.build()

        binding!!.swipeRefreshLayout.setOnRefreshListener(RefreshListener(this, 14))
        binding!!.swipeRefreshLayout.setColorSchemeResources(R.color.primary_brand_400)
        binding!!.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bg_tertiary)
        // Pull-to-refresh is enabled only if sync was enabled when the view was created.
        binding!!.swipeRefreshLayout.isEnabled = (storage as DataProviderImpl).syncState.isSyncEnabled()
        ViewUtils.applyRefreshStyle(binding!!.swipeRefreshLayout)

        // Set up interactions
        (binding!!.containerPlaceholder.sync as AppCompatButton).setOnClickListener(HistoryClickListener(this, 0))
        binding!!.clearSearchButton.setOnClickListener(HistoryClickListener(this, 1))
        (binding!!.mergeBar.container as LinearLayout).setOnClickListener(HistoryClickListener(this, 2))

        // Tint the clear button green while it is activated
        val clearButton = binding!!.clearSearchButton
        val currentDrawable = clearButton.drawable
        // An existing TintDrawable is reused, so a recreated view does not wrap the drawable
        // twice.
        val clearRightDrawableTint: TintDrawable? = if (currentDrawable == null) {
            null
        } else if (currentDrawable is TintDrawable) {
            currentDrawable
        } else {
            val newDrawable = TintDrawable(currentDrawable)
            clearButton.setImageDrawable(newDrawable)
            newDrawable
        }

        if (clearRightDrawableTint != null) {
            val colorList = ColorStateList.valueOf(ThemeUtils.getColor(this, R.color.rb_renewal_green_400))
            clearRightDrawableTint.colorStateList = colorList
            clearRightDrawableTint.invalidateSelf()
            val activatedState = intArrayOf(android.R.attr.state_activated)
            val states = clearRightDrawableTint.activeStates
            // The drawable is invalidated again only if an entry matching the activated state set
            // was actually removed.
            if (CollectionUtils.removeWhere(StateSetMatcher(activatedState, 1), states)) {
                clearRightDrawableTint.invalidateSelf()
            }
        }

        binding!!.layoutToggleButton.setOnClickListener(HistoryClickListener(this, 3))
        binding!!.sortButton.setOnClickListener(HistoryClickListener(this, 4))
        (binding!!.selectionBar.mergeButton as LinearLayout).setOnClickListener(HistoryClickListener(this, 5))
        (binding!!.selectionBar.tagButton as LinearLayout).setOnClickListener(HistoryClickListener(this, 6))
        (binding!!.selectionBar.deleteButton as LinearLayout).setOnClickListener(HistoryClickListener(this, 7))

        // Restore current search state
        val restoredState = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        val restoredSearchString = restoredState.getString("searchString")
        // The search string is restored only if one was saved.
        if (null != restoredSearchString) {
            historyViewModel.searchString.update(restoredSearchString)
        }

        // Both defaults agree only when the key is present
        if (restoredState.getBoolean("inSearchMode", false) == restoredState.getBoolean("inSearchMode", true)) {
            inSearchMode = restoredState.getBoolean("inSearchMode")
        }

        // The same presence test as the inSearchMode restore: a missing key leaves isMerging at
        // its current value.
        if (restoredState.getBoolean("isMerging", false) == restoredState.getBoolean("isMerging", true)) {
            isMerging = restoredState.getBoolean("isMerging")
        }

        binding!!.searchBar.setQueryHint(
            getString(
                if (userPreferences.isEnabled(R.string.use_ocr_search)) {
                    R.string.searchbar_smart_search_hint
                } else {
                    R.string.searchbar_normal_hint
                }
            )
        )

        binding!!.searchBar.setLoseFocusView(binding!!.recyclerView)
        binding!!.searchBar.clearFocus()

        val searchView = binding!!.searchBar
        // On a fresh start the stored search string is shown, and search mode opens only if that
        // string is non-empty.
        val isFreshStart = savedInstanceState == null
        searchView.setOnQueryTextListener(QueryTextListener(13, this, searchView, false))
        // On a fresh start, show the stored search string
        if (isFreshStart) {
            searchView.setQueryText(historyViewModel.searchString.value as String?)
            val query = historyViewModel.searchString.value as String?
            setSearchMode(!(query == null || query.length == 0))
        }

        binding!!.searchTagFilterBar.setOnClickListener(HistoryClickListener(this, 8))

        binding!!.tagFilterRecyclerView.adapter = tagFilterAdapter

        val itemMargin = BindingUtils.dpToPx(binding!!, 10.0f)
        binding!!.tagFilterRecyclerView.addItemDecoration(HorizontalSpaceItemDecoration(itemMargin, 0))

        val tagFilterList = binding!!.tagFilterRecyclerView
        // Right padding shrinks by one item margin. For example, 40px padding with 10dp at density
        // 2 (20px) leaves 20px.
        val paddingRight = binding!!.tagFilterRecyclerView.paddingRight - itemMargin
        tagFilterList.setPadding(
            tagFilterList.paddingLeft,
            tagFilterList.paddingTop,
            paddingRight,
            tagFilterList.paddingBottom
        )

        binding!!.searchBar.setOnQueryTextFocusChangeListener(FocusChangeHandler(this, 5))

        // Updates appearance of views if they've been recreated (e.g. dark mode switch)
        setSearchMode(inSearchMode)

        // Only appearing children animate in the main container
        val mainContainer = binding!!.mainContainerRoot
        val mainTransition = LayoutTransition()
        mainTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING)
        mainTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        mainTransition.disableTransitionType(LayoutTransition.APPEARING)
        mainTransition.disableTransitionType(LayoutTransition.DISAPPEARING)
        mainTransition.disableTransitionType(LayoutTransition.CHANGING)
        mainTransition.enableTransitionType(LayoutTransition.APPEARING)
        mainContainer.layoutTransition = mainTransition

        val contentContainer = binding!!.contentContainer
        // Net result: appearing, change-appearing and change-disappearing animate, while
        // disappearing and changing stay off.
        val contentTransition = LayoutTransition()
        contentTransition.enableTransitionType(LayoutTransition.CHANGE_APPEARING)
        contentTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        contentTransition.enableTransitionType(LayoutTransition.APPEARING)
        contentTransition.enableTransitionType(LayoutTransition.DISAPPEARING)
        contentTransition.enableTransitionType(LayoutTransition.CHANGING)
        contentTransition.disableTransitionType(LayoutTransition.DISAPPEARING)
        contentTransition.disableTransitionType(LayoutTransition.CHANGING)
        contentContainer.layoutTransition = contentTransition

        val mergeContainer = binding!!.mergeBar.container as LinearLayout
        // Same net set as the content container: disappearing and changing stay off.
        val mergeTransition = LayoutTransition()
        mergeTransition.enableTransitionType(LayoutTransition.CHANGE_APPEARING)
        mergeTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        mergeTransition.enableTransitionType(LayoutTransition.APPEARING)
        mergeTransition.enableTransitionType(LayoutTransition.DISAPPEARING)
        mergeTransition.enableTransitionType(LayoutTransition.CHANGING)
        mergeTransition.disableTransitionType(LayoutTransition.DISAPPEARING)
        mergeTransition.disableTransitionType(LayoutTransition.CHANGING)
        mergeContainer.layoutTransition = mergeTransition

        binding!!.toolBar.setOnMoreClickListener(HistoryClickListener(this, 9))

        val header = binding!!.header
        val headerLifecycleOwner = viewLifecycleOwner
        val scrollTarget = binding!!.recyclerView
        ToolbarHeader.bindScrollTarget(
            header,
            headerLifecycleOwner,
            scrollTarget,
            binding!!.mergeBar.container as LinearLayout,
            24
        )

        RecyclerViewLifecycle.attach(binding!!.recyclerView, viewLifecycleOwner)

        val items = historyViewModel.items
        // transformedItems feeds the tag pipeline, the documents/selection pipeline and the filter
        // pipeline.
        val transformedItems = FlowOperator(items, ItemsTransform(this, null, 10), 6)
        val tagFlow = FlowExtensions.distinct(FlowOperator(transformedItems, this, 8))
        val dispatcher = AppDispatchers.DEFAULT
        val tagFlowOnDispatcher = FlowExtensions.flowOn(tagFlow, dispatcher)
        // The upstream work runs on the default dispatcher, and collection is bound to the view
        // lifecycle, so it ends with the view.
        FlowUtils.collectIn(tagFlowOnDispatcher, viewLifecycleOwner, AdapterCollector(tagFilterAdapter, 2))

        // The combine starts from a pair of two empty lists.
        val initialPair = DocumentsPair(emptyList<Document>(), emptyList<Document>())
        val pairFunction = CombineFunction(3, null, 3)
        val pairedItems = FlowExtensions.distinct(CombinedFlow(initialPair, transformedItems, pairFunction))
        val transformedPairs = FlowExtensions.flowOn(
            FlowExtensions.distinct(FlowTransform(pairedItems, 2)),
            dispatcher
        )
        val selection = multiScanSelector.selection
        val selectionFunction = CombineFunction(this, null, 2)
        // The selection is combined after the paired documents, so a selection change alone
        // re-emits without recomputing the pairs.
        val documentsWithSelection = FlowExtensions.flowOn(
            FlowExtensions.distinct(CombinedFlow(transformedPairs, selection, selectionFunction, 1)),
            dispatcher
        )
        FlowUtils.collectIn(documentsWithSelection, viewLifecycleOwner, HistoryFlowCollector(this, 3))

        val filteredItems = FlowExtensions.distinct(
            FlowUtils.combine(FlowMapper(transformedItems, 1), historyViewModel.filters)
        )
        FlowUtils.collectIn(filteredItems, viewLifecycleOwner, HistoryFlowCollector(this, 4))

        val messages = historyViewModel.messages
        FlowUtils.collectIn(messages, viewLifecycleOwner, HistoryFlowCollector(this, 5))

        val sortChanges = historyViewModel.sortChanges
        FlowUtils.collectIn(sortChanges, viewLifecycleOwner, HistoryFlowCollector(this, 6))

        val activeState = multiScanSelector.activeState
        FlowUtils.collectIn(activeState, viewLifecycleOwner, HistoryFlowCollector(this, 0))

        // The extra collectors are set up only when the host is a HomeActivity; any other host
        // skips them.
        val homeActivity = activity as? HomeActivity
        if (homeActivity != null) {
            homeActivity.registerCollector(viewLifecycleOwner, HistoryFlowCollector(this, 1))
            val bottomBarLifecycleOwner = viewLifecycleOwner
            val bottomBarCollector = HistoryFlowCollector(this, 2)
            FlowUtils.collectIn(homeActivity.bottomBarHeightFlow, bottomBarLifecycleOwner, bottomBarCollector)
        }
    }

    companion object {

        @JvmStatic
        fun showSortByDialog(fragment: HistoryFragment) {
            val dialog = SortOrderDialogFragment()
            // The dialog id is what routes the result back to the matching branch of
            // onDialogResult.
            BaseDialogFragment.setupDialog(dialog, fragment.sortByDialogId, null, null, 6)
            dialog.show(fragment, true)
        }

        @JvmStatic
        fun showMergeDialog(fragment: HistoryFragment) {
            val dialog = MergeScansDialogFragment()
            val argsBuilder = HistoryAction(fragment, 1)
            val dialogArgs = BundleBuilder(null, argsBuilder).build()
            // The merge id also routes cancellation to onDialogCanceled, where Merge_Canceled is
            // tracked.
            BaseDialogFragment.setupDialog(dialog, fragment.mergeDialogId, dialogArgs, null, 4)
            dialog.show(fragment, true)
            fragment.analytics.track("Merge_Clicked", null, AnalyticsProvider.Mixpanel)
        }

        @JvmStatic
        fun showMoreOptionsDialog(fragment: HistoryFragment) {
            val selector = fragment.multiScanSelector
            // While selection is active, this button leaves selection instead of opening the menu.
            if (selector.activeState.state.value as Boolean) {
                selector.exit()
                return
            }

            // Both flags come from the same check: true exactly when documents is non-empty.
            val hasSync = !fragment.documents.isEmpty()
            val hasDocs = !fragment.documents.isEmpty()
            val dialog = CloudSyncFragment()
            val argsBuilder = MoreOptionsArgs(0, hasSync, hasDocs)
            val dialogArgs = BundleBuilder(null, argsBuilder).build()
            BaseDialogFragment.setupDialog(dialog, fragment.moreOptionDialogId, dialogArgs, null, 4)
            dialog.show(fragment, true)
        }

        @JvmStatic
        fun showDeleteScanDialog(fragment: HistoryFragment) {
            val dialog: BaseDialogFragment = ConfirmDeleteDialogFragment()
            val argsBuilder = DeleteDialogArgs(6)
            val dialogArgs = BundleBuilder(null, argsBuilder).build()
            val extrasBuilder = DeleteDialogArgs(7)
            val dialogExtras = BundleBuilder(null, extrasBuilder).build()
            dialog.configure(fragment.deleteScanDialogId, dialogArgs, dialogExtras)
            dialog.show(fragment, true)
        }
    }
}
