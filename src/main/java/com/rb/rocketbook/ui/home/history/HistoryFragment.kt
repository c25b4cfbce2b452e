/*
 * Shows the scan history screen: a list or grid of scans with search, tag filtering, sorting,
 * multi-selection, merging, deleting, sharing and pull-to-refresh sync. Dependencies are injected
 * on attach through a lazily created component. onCreate builds the adapters and restores the
 * saved selection and tag state. onViewCreated wires the views and collects view-model and
 * selector flows into showDocuments, showListState and the tag filter bar. Dialogs are opened with
 * an id, and their answers come back through onDialogResult and onDialogCancelled, which branch on
 * that id to run deletes, syncs and merges.
 */
package com.rb.rocketbook.ui.home.history

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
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

import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle.State as LifecycleState
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import unnamed.ItemAnimatorBuilder
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.text.DateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsReporter
import unnamed.AnalyticsProvider
import unnamed.AnalyticsEvent
import unnamed.AppPreferences
import unnamed.BaseDialogFragment
import unnamed.TypedBindingFragment
import unnamed.BundleFactory as BundleBuilder
import unnamed.ComponentManager
import unnamed.ConfirmDeleteDialogFragment
import unnamed.ContextFixes
import unnamed.DestinationStore
import unnamed.DialogListener as DialogHandler
import unnamed.InstanceState
import unnamed.DialogResult
import unnamed.FragmentComponentImpl
import unnamed.FragmentContextWrapper
import unnamed.HistoryAdapter
import unnamed.HistoryBinding
import unnamed.HistoryRefresher
import unnamed.HistoryViewModel
import unnamed.LayoutMode
import unnamed.LifecycleLaunch
import unnamed.LocaleHelper
import unnamed.MergeScansDialogFragment
import unnamed.MultiScanSelector
import unnamed.PreferenceReader as PreferenceStore
import unnamed.SortOption
import unnamed.SortOrderDialogFragment
import unnamed.StateChecks
import unnamed.SyncRepository as StorageObserver
import unnamed.SyncStateChanged as SyncStatus
import unnamed.TagPickerAdapter
import unnamed.ViewModelSupport
import unnamed.DeleteDocumentsAction
import unnamed.launchWithProgress
import unnamed.show
import unnamed.deleteTags
import unnamed.fetchLooseMergeDocuments
import unnamed.mergeLooseDocuments
import unnamed.previewDocumentPreferences
import unnamed.putObject
import unnamed.syncAll
import unnamed.collectIn
import kotlinx.coroutines.flow.FlowCollector
import androidx.appcompat.app.AlertDialog
import com.rb.rocketbook.ui.preview.PreviewActivity
import unnamed.CloudSyncFragment
import unnamed.AppLog
import unnamed.DialogHelper
import unnamed.ShareFileManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Intent
import com.rb.rocketbook.core.ShareAppReceiver

/**
 * Acts as a storage observer only between onResume and onPause, as the listener for every dialog
 * it opens, and as the owner of its own generated component.
 */
class HistoryFragment : TypedBindingFragment<HistoryBinding>(1),
    StorageObserver,
    DialogHandler,
    dagger.hilt.internal.GeneratedComponentManager<Any> {

    /**
     * Wrapper around the host context that getContext hands out; initializeComponentContext
     * creates it once and every later call reuses it.
     */
    private var componentContext: ContextWrapper? = null

    /**
     * Read from ContextFixes when the wrapper is created; when true, getContext keeps returning
     * the wrapper even while the fragment's own context is null.
     */
    private var disableGetContextFix = false

    /**
     * Volatile so that the unlocked null check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile
    private var componentManager: ComponentManager? = null

    private val componentManagerLock = Any()

    /**
     * Guards inject so the dependency fields are assigned only once, although both onAttach
     * overloads call it.
     */
    private var injected = false

    override val bindingInflater = HistoryBinding::inflate

    /**
     * Scoped to this fragment's viewModelStore, so the view model outlives view recreation; it is
     * read through historyViewModel.
     */
    private val historyViewModelLazy = ViewModelSupport.viewModelLazy(
        this,
        HistoryViewModel::class,
        { viewModelStore },
        { defaultViewModelCreationExtras },
        null
    )

    /**
     * The list last passed to showDocuments, after tag filtering; select-all and the more-options
     * menu read it.
     */
    var documents: List<Document> = emptyList()

    /**
     * Holds the selection-mode flag and the picked scans as id to a Long that getSelectedDocuments
     * sorts on; its state is saved under MultiScanSelector_state.
     */
    val multiScanSelector = MultiScanSelector()

    /**
     * Id given to the more-options dialog and compared in onDialogResult; the other dialog ids
     * below work the same way for their own dialogs.
     */
    @InstanceState
    private var moreOptionDialogId = -1L

    @InstanceState
    private var sortByDialogId = -1L

    @InstanceState
    private var deleteScanDialogId = -1L

    @InstanceState
    private var deleteTagDialogId = -1L

    @InstanceState
    private var mergeDialogId = -1L

    lateinit var historyRepository: HistoryRefresher

    /**
     * Assigned once in inject during attach; like the other lateinit dependencies, reading it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var appPreferences: AppPreferences

    lateinit var userPreferences: PreferenceStore

    lateinit var storage: DestinationStore

    lateinit var analytics: AnalyticsReporter

    lateinit var shareManager: ShareFileManager

    /**
     * Created in onCreate rather than with the view, so the same adapter is reattached after view
     * recreation.
     */
    lateinit var adapter: HistoryAdapter

    lateinit var tagFilterAdapter: TagPickerAdapter

    /**
     * Added disabled in onViewCreated and enabled only while selection mode is active, so back
     * leaves selection mode before it leaves the screen.
     */
    var backPressedCallback: OnBackPressedCallback? = null

    /**
     * Whether the search and tag filter bar is open; change it through setSearchMode so the bar,
     * the query and the picked tags stay in step.
     */
    var inSearchMode = false

    /**
     * Set by mergeFiles just before the preview opens and saved across recreation; the next
     * onResume runs HistoryRefresher when it is set, then clears it.
     */
    var isMerging = false

    val historyViewModel: HistoryViewModel
        get() = historyViewModelLazy.value as HistoryViewModel

    /**
     * Keeps the list's scroll state; showDocuments takes it back from savedBindingState once the
     * first non-empty list arrives.
     */
    override fun saveBindingState(binding: HistoryBinding, savedState: Bundle) {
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
        // Double-checked: the lock is taken only while no manager exists, and the second check
        // stops two threads from each creating one.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        // Non-null here, because the branch above always leaves a manager set.
        return componentManager!!.generatedComponent()
    }

    fun initializeComponentContext() {
        if (componentContext == null) {
            // Built on the first call only; later calls keep the first wrapper and the first
            // ContextFixes reading.
            componentContext = FragmentContextWrapper(super.getContext(), this)
            disableGetContextFix = ContextFixes.isContextFixDisabled(super.getContext())
        }
    }

    fun inject() {
        if (!injected) {
            injected = true
            // Every provider below comes from the singleton component reached through this
            // fragment's generated component.
            val singletonComponent = (generatedComponent() as FragmentComponentImpl).singletonComponent
            // historyRepository (never read here) is not injected: nothing in the app records what the
            // component's history refresher is (HistoryRefresher is the merge-finishing task, made
            // per fragment in onResume).
            appPreferences = singletonComponent.appPreferencesProvider.get() as AppPreferences
            // The user account is resolved but not kept
            singletonComponent.userAccountProvider.get()
            userPreferences = singletonComponent.userPreferencesProvider.get()
            storage = singletonComponent.storageProvider.get()
            analytics = singletonComponent.analyticsProvider.get() as AnalyticsReporter
            shareManager = singletonComponent.shareFileManagerProvider.get()
        }
    }

    override fun getContext(): Context? {
        // With no host context (before attach or after detach) this returns null, as the base
        // Fragment does, unless the context fix is disabled.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelSupport.factoryFor(this, super.defaultViewModelProviderFactory)

    /*****************************************
     *
     * General
     *
     ****************************************/

    fun getLayoutMode(): LayoutMode {
        // A missing or unknown key falls back to GRID; applyLayoutMode writes the key under the
        // same preference name.
        val storedKey = appPreferences.getPreferences().getString("history_layout_mode", null)
        return LayoutMode.entries.firstOrNull { it.key == storedKey } ?: LayoutMode.GRID
    }

    fun updateTagFilterVisibility() {
        val currentBinding = binding
        if (currentBinding != null) {
            currentBinding.searchTagFilterBar.visibility = if (inSearchMode) View.VISIBLE else View.GONE
            // The tag chips show only in search mode and only when there are tags to pick, while
            // the bar itself follows search mode alone.
            val isVisible = inSearchMode && !tagFilterAdapter.currentList.isEmpty()
            currentBinding.tagFilterRecyclerView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    fun setSearchMode(inMode: Boolean) {
        // Only leaving search mode does any work here: the query, focus and picked tags are
        // cleared, so a closed search leaves no filter on the list.
        if (inSearchMode != inMode && !inMode) {
            // clear tag filters when closing
            val currentBinding = binding
            if (currentBinding != null) {
                val searchBar = currentBinding.searchBar
                searchBar.setQuery(null, false)
                searchBar.clearFocus()
            }

            tagFilterAdapter.selectedTags.clear()
            tagFilterAdapter.refreshItems()
            tagFilterAdapter.notifySelectionChanged()
        }

        inSearchMode = inMode
        updateTagFilterVisibility()
    }

    fun applyLayoutMode(mode: LayoutMode) {
        // The mode is stored first, so getLayoutMode returns it from now on. Example: at density
        // 2.0 the side margin is 28 px, and a one-column layout sets it back to 0.
        appPreferences.putString("history_layout_mode", mode.key)
        var marginLRPx = (14.0f * resources.displayMetrics.density).toInt()
        var numColumns = resources.getInteger(R.integer.history_grid_columns)

        adapter.layoutMode = mode

        if (mode == LayoutMode.Linear) {
            numColumns = 1
        }
        if (numColumns <= 1) {
            // Only apply if grid layout to prevent unwanted large padding on linear
            marginLRPx = 0
        }

        val recyclerView = binding!!.recyclerView
        recyclerView.setPadding(marginLRPx, recyclerView.paddingTop, marginLRPx, recyclerView.paddingBottom)

        // An existing GridLayoutManager only has its span count changed, which keeps it and its
        // scroll position; a new one is made only when none is of that type.
        val currentLayoutManager = binding!!.recyclerView.layoutManager
        if (currentLayoutManager is GridLayoutManager) {
            currentLayoutManager.spanCount = numColumns
        } else {
            binding!!.recyclerView.layoutManager = GridLayoutManager(getContext(), numColumns)
        }

        val toggleButton = binding!!.layoutToggleButton
        // The icon names the mode a tap switches to: ordinal 0 gets the list icon and ordinal 1
        // the grid icon, and any further entry throws.
        val toggleIcon = when (mode.ordinal) {
            0 -> R.drawable.ic_history_list
            1 -> R.drawable.ic_history_grid
            else -> throw NoWhenBranchMatchedException()
        }

        toggleButton.setImageResource(toggleIcon)
    }

    fun updateSortLabel() {
        // Ordinal 2 reads as oldest first and 3 as alphabetical; every other ordinal, including 0
        // and 1, gets the newest-first label.
        val descriptionId = when (SortOption.of(userPreferences).ordinal) {
            2 -> R.string.sort_oldest_scans
            3 -> R.string.sort_alphabetical
            else -> R.string.sort_newest_scans
        }

        binding!!.sortButton.text = getString(R.string.history_sort_by_format, getString(descriptionId))
    }

    /*****************************************
     *
     * Convenience
     *
     ****************************************/

    /**
     * The selection bar's share button: the selected scans' page files go to the system chooser,
     * titled with the scan's file name (or share_multiple_files with the count); the app picked is
     * reported to ShareAppReceiver for the "My_Scans_Page" screen.
     */
    fun shareScans() {
        val documents = getSelectedDocuments(true)
        if (documents.isEmpty()) return
        // One file per page, in selection order and then page order; two scans of 3 and 2 pages
        // give 5 files.
        val files = documents.flatMap { document -> document.pages.map { storage.getPageFile(it) } }
        val title = if (documents.size == 1) documents.first().getSafeFilename()
            else getString(R.string.share_multiple_files, documents.size)
        try {
            val context = requireContext()
            // The broadcast carries the screen name and the comma-joined scan ids, such as
            // "id1,id2", for ShareAppReceiver.
            val receiver = Intent(context, ShareAppReceiver::class.java).setAction("com.rb.rocketbook.action.SHARE_TARGET")
                .putExtra("com.rb.rocketbook.share.APP_SCREEN", "My_Scans_Page")
                .putExtra("com.rb.rocketbook.share.IDENTIFIER", documents.joinToString(",") { it.id.toString() })
            // FLAG_MUTABLE lets the chooser fill in the picked app when it sends.
            // FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same request
            // code 0, so the receiver gets the current ids.
            val sender = PendingIntent.getBroadcast(context, 0, receiver,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE).intentSender
            startActivity(Intent.createChooser(shareManager.buildShareIntent(files).intent, title, sender))
        } catch (e: Throwable) {
            // Every failure is logged, but only a missing activity also shows the generic error
            // message.
            if (e is ActivityNotFoundException) binding?.let { DialogHelper.showMessage(it, R.string.error_unknown) }
            AppLog.e(e, "shareScans failed")
        }
    }

    fun getSelectedDocuments(pagesFirst: Boolean): List<Document> {
        // The map is copied, so selection changes made during this call don't affect it.
        val selection = HashMap(multiScanSelector.selectedEntries)
        val ids = selection.keys
        val selectedScanIds = HashSet(ids)
        val selectedScans = ArrayList<Document>()
        // Walks the view model's documents, so ids missing from that list are dropped and, without
        // pagesFirst, the result keeps that list's order.
        for (document in historyViewModel.documents.value) {
            if (selectedScanIds.contains(document.id)) {
                selectedScans.add(document)
            }
        }

        if (!pagesFirst) {
            return selectedScans
        }
        // pagesFirst sorts ascending by each id's Long in the selection: a=7 and b=3 give [b, a].
        // Every kept id is a key of the map, so no value is null.
        return selectedScans.sortedBy { selection[it.id] }
    }

    /*****************************************
     *
     * Storage observer callbacks
     *
     ****************************************/

    fun onSyncStatusChanged(status: SyncStatus): Any {
        // The status argument isn't read; the sync feature flag is checked again, and posting
        // applies it after the view's pending work.
        val refreshLayout = binding!!.swipeRefreshLayout
        refreshLayout.post { refreshLayout.isEnabled = storage.featureFlags.isSyncEnabled() }
        return Unit
    }

    /**
     * Called only while registered, from onResume to onPause. None of the page or logout callbacks
     * act here; the list follows the view model's flows instead.
     */
    override suspend fun onPagesAdded(added: Set<UUID>, changed: Set<UUID>) {
    }

    override suspend fun onPagesModified(updated: Set<UUID>, added: Set<UUID>, removed: Set<UUID>) {
    }

    override suspend fun onPagesRemoved(updated: Set<UUID>, added: Set<UUID>, removed: Set<UUID>) {
    }

    override suspend fun onPageMoved(id: UUID, oldLocation: Location, newLocation: Location) {
    }

    override suspend fun onPagesUpdated(removed: Set<UUID>, changed: Set<UUID>) {
    }

    override suspend fun onLoggedOut() {
    }

    /*****************************************
     *
     * Dialog stuff
     *
     ****************************************/

    override fun onDialogDismissed(dialogId: Long) {
    }

    /**
     * Only the merge dialog's cancellation is tracked; every other cancellation is ignored.
     */
    override fun onDialogCancelled(bundle: Bundle?, dialogId: Long) {
        if (dialogId == mergeDialogId) {
            analytics.track("Merge_Canceled", AnalyticsEvent(), AnalyticsProvider.Mixpanel)
        }
    }

    /**
     * Each block checks its own dialog id together with a CONFIRM result, and resultData carries
     * the dialog's answer.
     */
    override fun onDialogResult(
        dialogResult: DialogResult,
        dialogId: Long,
        resultData: Bundle?
    ) {
        if (dialogId == moreOptionDialogId && dialogResult == DialogResult.CONFIRM) {
            if (resultData == null) {
                return
            }
            // Missing data or a missing key returns from the whole method, so the later blocks
            // don't run either.
            val key = resultData.getString("BaseDialogFragment_result") ?: return
            when (key) {
                "historyDeleteAll" -> {
                    // Delete-all reuses the scan delete dialog id with deleteAll = true in its
                    // extras; the deleteScanDialogId block below reads that key from resultData.
                    val dialog = ConfirmDeleteDialogFragment()
                    val dialogArgs = BundleBuilder(null) {
                        putString("title", getString(R.string.history_delete_all_title))
                        putString("message", getString(R.string.history_delete_all_message))
                    }.build()
                    val dialogExtras = BundleBuilder(null) { putBoolean("deleteAll", true) }.build()
                    dialog.configure(deleteScanDialogId, dialogArgs, dialogExtras)
                    dialog.show(this, true)
                }

                "historySearchDuplicates" -> {
                    // Runs in the view's scope, so leaving the screen cancels the search.
                    viewLifecycleOwner.lifecycleScope.launch { searchDuplicates() }
                }

                "historySelect" -> {
                    multiScanSelector.enter()
                }

                "historySync" -> {
                    // Sync all scans
                    val context = requireContext()
                    val dataProvider = storage
                    // Launched in the storage's scope rather than the view's, so leaving the
                    // screen doesn't cancel the sync.
                    dataProvider.scope.launch { dataProvider.syncAll(context) }
                }

                "historySelectAll" -> {
                    // Selects the list as shown, so an active search or tag filter limits what is
                    // selected.
                    multiScanSelector.selectAll(documents)
                    multiScanSelector.enter()
                }
            }
        }

        if (dialogId == sortByDialogId && dialogResult == DialogResult.CONFIRM) {
            val viewModel = historyViewModel
            val orderModeState = viewModel.orderMode
            // The order is read back from the stored preferences and pushed into orderMode, and
            // then the label is redrawn.
            val orderMode = SortOption.of(viewModel.userPreferences)
            orderModeState.value = orderMode
            updateSortLabel()
        }

        if (dialogId == deleteScanDialogId && dialogResult == DialogResult.CONFIRM) {
            // Copied so that a null result reads as an empty bundle; with no deleteAll key,
            // nothing is deleted.
            val args = if (resultData != null) Bundle(resultData) else Bundle()
            // Both defaults agree only when the key is present
            if (args.getBoolean("deleteAll", false) == args.getBoolean("deleteAll", true)) {
                val deleteAll = args.getBoolean("deleteAll")
                // The flag is passed to DeleteDocumentsAction, which runs through
                // launchWithProgress.
                launchWithProgress(true) { DeleteDocumentsAction(this@HistoryFragment, deleteAll).run() }
            }
        }

        if (dialogId == deleteTagDialogId && dialogResult == DialogResult.CONFIRM) {
            val tagAdapter = tagFilterAdapter
            @Suppress("DEPRECATION")
            val parcelable = (if (resultData != null) Bundle(resultData) else Bundle()).getParcelable<Tag>("tag")
            if (parcelable != null) {
                val tag = parcelable as Tag
                val tags = tagAdapter.tags
                // Removed while holding the list's own lock; the picker redraws only if the tag
                // was in the list.
                val removed = synchronized(tags) {
                    tags.remove(tag)
                }
                if (removed) {
                    tagAdapter.refreshItems()
                }
                val fragment = this
                val dataProvider = fragment.storage
                // The storage deletion and its analytics event run in the storage's scope, after
                // the picker has already dropped the tag.
                dataProvider.scope.launch {
                    dataProvider.deleteTags(listOf(tag))
                    fragment.analytics.track("Tag_Deleted", AnalyticsEvent(), AnalyticsProvider.Mixpanel)
                }
            }
        }

        if (dialogId == mergeDialogId && dialogResult == DialogResult.CONFIRM) {
            val args = if (resultData != null) Bundle(resultData) else Bundle()
            // Both defaults agree only when the key is present
            if (args.getBoolean("deleteOriginals", false) == args.getBoolean("deleteOriginals", true)) {
                val deleteOriginals = args.getBoolean("deleteOriginals")
                // With no deleteOriginals key no merge starts; with it, mergeFiles runs in the
                // view's scope.
                viewLifecycleOwner.lifecycleScope.launch { mergeFiles(deleteOriginals) }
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
        // A re-attach must come from the same activity as the first attach, or the check fails.
        StateChecks.checkState(
            context == null || ComponentManager.findActivity(context) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        // Injection happens during attach, before onCreate, so analytics and storage are set when
        // onCreate and the later callbacks read them.
        inject()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null == savedInstanceState) {
            // Only a fresh creation counts as entering the screen; recreation from saved state
            // tracks nothing.
            analytics.track("History_Entered", AnalyticsEvent(), AnalyticsProvider.Mixpanel)
        }

        // Earlier in case state is delivered before the rest of this finishes
        val selectorBundle = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        // Selection is restored before the adapter below is built around the same selector.
        val selectorState = selectorBundle.getBundle("MultiScanSelector_state")
        if (selectorState != null) {
            multiScanSelector.internalRestore(selectorState)
        }

        val locale = resources.configuration.locales[0]
        // Dates use the first configured locale, with a medium date and a short time.
        val documentFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale)
        val clickHandler: (Document) -> Unit = ::openDocument
        adapter = HistoryAdapter(multiScanSelector, documentFormatter, this, clickHandler)

        // The picker calls showDeleteTagDialog with the tag to delete.
        val tagAdapter = TagPickerAdapter(this, ::showDeleteTagDialog)
        tagFilterAdapter = tagAdapter

        val tagBundle = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        val restoreTagState = tagAdapter::restoreState
        // Restores the picker's saved state, which onSaveInstanceState writes under the same key.
        val tagState = tagBundle.getBundle("HistoryFragment_TagPickerAdapter_state")
        if (tagState != null) {
            restoreTagState.invoke(tagState)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val baseInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated from this inflater get the fragment's wrapper as their context.
        return baseInflater.cloneInContext(FragmentContextWrapper(baseInflater, this))
    }

    override fun onResume() {
        super.onResume()

        // Paired with unregisterObserver in onPause, so storage callbacks arrive only while the
        // screen is resumed.
        storage.registerObserver(this)

        // The window neither resizes nor pans for the keyboard while this screen is resumed;
        // onPause sets pan mode back.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        updateSortLabel()

        // Finish a pending merge once the fragment is resumed
        if (isMerging) {
            // Starts once the lifecycle is at least RESUMED.
            LifecycleLaunch.launchAtLeast(this, LifecycleState.RESUMED) { HistoryRefresher(1, this@HistoryFragment).run() }
        }

        // Cleared on every resume, so the refresher runs at most once per merge.
        isMerging = false
    }

    override fun onPause() {
        super.onPause()

        storage.unregisterObserver(this)

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        // The keys here match the reads in onCreate (selector and tag state) and in onViewCreated
        // (search string and the two flags).
        savedInstanceState.putString("searchString", historyViewModel.searchString.value as String?)
        savedInstanceState.putBoolean("inSearchMode", inSearchMode)
        savedInstanceState.putBoolean("isMerging", isMerging)

        val selectorWriter: BundleBuilder.() -> Unit = { multiScanSelector.saveState(bundle) }
        // The selector writes into the builder's bundle, which is then stored as a nested bundle.
        savedInstanceState.putBundle("MultiScanSelector_state", BundleBuilder(null, selectorWriter).build())

        val tagStateWriter: BundleBuilder.() -> Unit = { tagFilterAdapter.saveState(bundle) }
        savedInstanceState.putBundle(
            "HistoryFragment_TagPickerAdapter_state",
            BundleBuilder(null, tagStateWriter).build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Postpone shared element transitions until their view is ready to be drawn.
        postponeEnterTransition(1L, TimeUnit.SECONDS)

        // Added disabled; the activeState collector below enables it only while selection mode is
        // on. Tying it to viewLifecycleOwner removes it together with the view.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            false
        ) { multiScanSelector.exit() }

        // Sets the layout manager, span count and padding from the stored mode before the adapter
        // is attached.
        applyLayoutMode(getLayoutMode())

        binding!!.recyclerView.adapter = adapter
        val animatorBuilder = ItemAnimatorBuilder()
        animatorBuilder.supportsChangeAnimations = false
        // Change animations are off, so items whose content changes are redrawn in place without a
        // cross-fade.
        binding!!.recyclerView.itemAnimator = animatorBuilder.build()

        // refresh runs in the view's scope and stops the spinner itself.
        binding!!.swipeRefreshLayout.setOnRefreshListener { viewLifecycleOwner.lifecycleScope.launch { refresh() } }
        binding!!.swipeRefreshLayout.setColorSchemeResources(R.color.primary_brand_400)
        binding!!.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bg_tertiary)
        // Pull to refresh is offered only when sync is enabled; onSyncStatusChanged updates this
        // later.
        binding!!.swipeRefreshLayout.isEnabled = storage.featureFlags.isSyncEnabled()
        binding!!.swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT)

        // Set up interactions
        (binding!!.containerPlaceholder.sync as AppCompatButton).setOnClickListener { (activity as? HomeActivity)?.launchScan(true) }
        // Clearing the query goes through the listener below, which also resets the view model's
        // search string.
        binding!!.clearSearchButton.setOnClickListener { binding!!.searchBar.setQuery(null, false) }

        // Tint the clear button green while it is activated
        val clearButton = binding!!.clearSearchButton
        // Green while activated, the plain drawable otherwise.
        clearButton.imageTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_activated), intArrayOf()),
            intArrayOf(requireContext().getColor(R.color.rb_renewal_green_400), requireContext().getColor(R.color.bg_tertiary))
        )

        binding!!.layoutToggleButton.setOnClickListener { switchLayoutMode() }
        binding!!.sortButton.setOnClickListener { showSortByDialog(this) }
        (binding!!.selectionBar.mergeButton as LinearLayout).setOnClickListener { showMergeDialog(this) }
        (binding!!.selectionBar.deleteButton as LinearLayout).setOnClickListener { showDeleteScanDialog(this) }
        (binding!!.selectionBar.tagButton as LinearLayout).setOnClickListener { shareScans() }

        // Restore current search state
        val restoredState = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        // A restored query goes straight to the view model.
        val restoredSearchString = restoredState.getString("searchString")
        if (null != restoredSearchString) {
            historyViewModel.searchString.value = restoredSearchString
        }

        // Both defaults agree only when the key is present
        if (restoredState.getBoolean("inSearchMode", false) == restoredState.getBoolean("inSearchMode", true)) {
            inSearchMode = restoredState.getBoolean("inSearchMode")
        }

        // isMerging is restored in the same way, only when the key was saved; otherwise the field
        // keeps its value.
        if (restoredState.getBoolean("isMerging", false) == restoredState.getBoolean("isMerging", true)) {
            isMerging = restoredState.getBoolean("isMerging")
        }

        binding!!.searchBar.setQueryHint(
            getString(
                if (userPreferences.getBoolean(R.string.use_ocr_search)) {
                    R.string.searchbar_smart_search_hint
                } else {
                    R.string.searchbar_normal_hint
                }
            )
        )

        binding!!.searchBar.setLoseFocusView(binding!!.recyclerView)
        binding!!.searchBar.clearFocus()

        val searchView = binding!!.searchBar
        val isFreshStart = savedInstanceState == null
        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Every change updates the view model's search string and lights the clear button
                // while there is text.
                historyViewModel.searchString.value = newText
                binding?.clearSearchButton?.isActivated = !newText.isNullOrEmpty()
                return true
            }
        })
        // On a fresh start, show the stored search string
        if (isFreshStart) {
            // The view model can hold a query from before, so it is put back in the bar, and
            // search mode opens when that query is not empty.
            searchView.setQuery(historyViewModel.searchString.value as String?, false)
            val query = historyViewModel.searchString.value as String?
            setSearchMode(!(query == null || query.length == 0))
        }

        // Tapping the filter bar closes search, which also clears the query and the picked tags.
        binding!!.searchTagFilterBar.setOnClickListener { setSearchMode(false) }

        binding!!.tagFilterRecyclerView.adapter = tagFilterAdapter

        val itemMargin = (10.0f * resources.displayMetrics.density).toInt()
        // Each chip gets a right gap of itemMargin; at density 3 that is 30 px.
        binding!!.tagFilterRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.right = itemMargin
            }
        })

        val tagFilterList = binding!!.tagFilterRecyclerView
        // The right padding shrinks by the same amount, so the last chip's gap doesn't add to the
        // end padding.
        val paddingRight = binding!!.tagFilterRecyclerView.paddingRight - itemMargin
        tagFilterList.setPadding(
            tagFilterList.paddingLeft,
            tagFilterList.paddingTop,
            paddingRight,
            tagFilterList.paddingBottom
        )

        // Focusing the search field opens search mode; losing focus doesn't close it.
        binding!!.searchBar.setOnQueryTextFocusChangeListener { _, hasFocus -> if (hasFocus) setSearchMode(true) }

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
        val contentTransition = LayoutTransition()
        contentTransition.enableTransitionType(LayoutTransition.CHANGE_APPEARING)
        contentTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        contentTransition.enableTransitionType(LayoutTransition.APPEARING)
        contentTransition.enableTransitionType(LayoutTransition.DISAPPEARING)
        contentTransition.enableTransitionType(LayoutTransition.CHANGING)
        // DISAPPEARING and CHANGING are switched off again, which leaves the two change types and
        // APPEARING active.
        contentTransition.disableTransitionType(LayoutTransition.DISAPPEARING)
        contentTransition.disableTransitionType(LayoutTransition.CHANGING)
        contentContainer.layoutTransition = contentTransition

        val mergeContainer = binding!!.mergeBar.container as LinearLayout
        val mergeTransition = LayoutTransition()
        mergeTransition.enableTransitionType(LayoutTransition.CHANGE_APPEARING)
        mergeTransition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        mergeTransition.enableTransitionType(LayoutTransition.APPEARING)
        mergeTransition.enableTransitionType(LayoutTransition.DISAPPEARING)
        mergeTransition.enableTransitionType(LayoutTransition.CHANGING)
        // The merge bar ends with the same three active types as the content container.
        mergeTransition.disableTransitionType(LayoutTransition.DISAPPEARING)
        mergeTransition.disableTransitionType(LayoutTransition.CHANGING)
        mergeContainer.layoutTransition = mergeTransition

        // The more button either closes selection mode or opens the options dialog; see
        // showMoreOptionsDialog.
        binding!!.toolBar.setOnMoreClickListener { showMoreOptionsDialog(this) }

        val header = binding!!.header
        val headerLifecycleOwner = viewLifecycleOwner
        val scrollTarget = binding!!.recyclerView
        // The header reacts to the list's scrolling and is also handed the merge bar container.
        ToolbarHeader.attachToScrollView(
            header,
            headerLifecycleOwner,
            scrollTarget,
            binding!!.mergeBar.container as LinearLayout
        )

        // The adapter is let go with the view, so it holds no views of a destroyed one.
        viewLifecycleOwner.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
                scrollTarget.adapter = null
            }
        })

        val items = historyViewModel.items
        // transformedItems feeds the tag pipeline, the documents/selection pipeline and the filter
        // pipeline. It keeps the scans that carry every selected filter tag.
        val transformedItems = items.combine(tagFilterAdapter.selection) { documents, selectedTags ->
            documents.filter { document -> selectedTags.all { tag -> document.tags.any { it.id == tag.id } } }
        }
        // Tags are recomputed on Default, and distinctUntilChanged skips resubmitting an equal tag
        // list.
        val tagFlow = transformedItems.map { documents -> relevantTags(documents) }.distinctUntilChanged()
        val dispatcher = Dispatchers.Default
        val tagFlowOnDispatcher = tagFlow.flowOn(dispatcher)
        tagFlowOnDispatcher.collectIn(viewLifecycleOwner, FlowCollector { tags ->
            tagFilterAdapter.submit(tags)
            updateTagFilterVisibility()
        })

        val initialPair = Pair(emptyList<Document>(), emptyList<Document>())
        // Pairs each list with the one before it: emissions L1, L2 give (∅,∅), (∅,L1), (L1,L2).
        // The seed pair emits first, so an empty list reaches showDocuments before the first real
        // one.
        val pairedItems = transformedItems.runningFold(initialPair) { pair, current -> pair.second to current }
            .distinctUntilChanged()
        // The list is emptied before a new one is shown when it holds the same scans re-sorted.
        val transformedPairs = pairedItems.map { (previous, current) ->
            val reordered = previous.isNotEmpty() && previous.map { it.id } != current.map { it.id } &&
                previous.map { it.id }.toSet() == current.map { it.id }.toSet()
            current to reordered
        }.distinctUntilChanged().flowOn(dispatcher)
        val selection = multiScanSelector.selection
        // A selection change redraws the list without recomputing the reorder flag.
        val documentsWithSelection = transformedPairs.combine(selection) { pair, selected -> Triple(pair.first, pair.second, selected) }
            .distinctUntilChanged()
            .flowOn(dispatcher)
        documentsWithSelection.collectIn(viewLifecycleOwner, FlowCollector { (list, clearFirst, selected) ->
            showDocuments(list, clearFirst, selected)
        })

        // Only emptiness matters here; it is paired with the view model's filters value, which is
        // passed on as loading.
        val filteredItems = transformedItems.map { it.isEmpty() }
            .combine(historyViewModel.filters) { noItems, loading -> noItems to loading }
            .distinctUntilChanged()
        filteredItems.collectIn(viewLifecycleOwner, FlowCollector { (noItems, loading) -> showListState(noItems, loading) })

        val messages = historyViewModel.messages
        messages.collectIn(viewLifecycleOwner, FlowCollector { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        })

        val sortChanges = historyViewModel.sortChanges
        // A new order starts the list from its top.
        sortChanges.collectIn(viewLifecycleOwner, FlowCollector { binding?.recyclerView?.scrollToPosition(0) })

        val activeState = multiScanSelector.activeState
        activeState.collectIn(viewLifecycleOwner, FlowCollector { active ->
            backPressedCallback?.isEnabled = active
            // In selection mode the more button becomes a close icon, which matches the exit path
            // in showMoreOptionsDialog.
            binding!!.toolBar.setMoreButtonIcon(if (active) R.drawable.ic_close else R.drawable.toolbar_more)
        })

        // Collected with the view's lifecycle, so status updates stop once the view is destroyed.
        storage.syncStateChanges.collectIn(viewLifecycleOwner, FlowCollector { onSyncStatusChanged(it) })

        val homeActivity = activity as? HomeActivity
        if (homeActivity != null) {
            homeActivity.collectFooterHeight(viewLifecycleOwner, FlowCollector { height ->
                val view = binding!!.recyclerView
                // Only the bottom padding is replaced.
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, height as Int)
            })
            val bottomBarLifecycleOwner = viewLifecycleOwner
            homeActivity.bottomBarHeightFlow.collectIn(bottomBarLifecycleOwner, FlowCollector { height ->
                // The selection bar sits 8dp above the bottom bar.
                val extraPadding = (8.0f * resources.displayMetrics.density).toInt()
                val root = binding!!.selectionBar.root
                // Example: a 56 px bottom bar at density 2 gives 56 + 16 = 72 px of bottom
                // padding.
                root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, (height as Int) + extraPadding)
            })
        }
    }

    /** The tags of [documents], as stored (a tag counts once). */
    suspend fun relevantTags(documents: List<Document>): List<Tag> {
        // The ids are gathered into a set first, so each filter check is one hash lookup; the
        // result keeps the storage's tag order.
        val someTagIds = documents.flatMap { document -> document.tags.map { it.id } }.toHashSet()
        // This returns all the tags; this fetches just relevant tags
        val allTags = storage.getTags()
        return allTags.filter { someTagIds.contains(it.id) }
    }

    /** Shows [list] with [selected] marked, and the selection bar while scans are selected. */
    fun showDocuments(list: List<Document>, clearFirst: Boolean, selected: Map<UUID, Long>) {
        // Returns without drawing anything when there is no binding.
        val currentBinding = binding ?: return
        val layoutManager = currentBinding.recyclerView.layoutManager
        // The saved scroll position is applied once, to the first non-empty list.
        val pending = savedBindingState
        // An empty list leaves the saved state pending, so a position saved for a full list isn't
        // used up on the empty seed list.
        val state = if (list.isNotEmpty() && pending != null) {
            savedBindingState = null
            @Suppress("DEPRECATION")
            pending.getParcelable("pendingItemsRestore") ?: layoutManager?.onSaveInstanceState()
        } else {
            // Otherwise the current position is captured before the update and restored after it,
            // so an update doesn't move the list.
            layoutManager?.onSaveInstanceState()
        }
        if (clearFirst) {
            // Submitting null first empties the list, so the re-sorted list is shown fresh rather
            // than diffed against the old order.
            adapter.submitList(null)
        }
        // The callback runs once the adapter has taken the items, and the captured state is
        // applied then.
        adapter.submitItems(list, selected) { if (state != null) layoutManager?.onRestoreInstanceState(state) }
        documents = list
        // The bar shows only while selection mode is on and a scan is picked; merging needs two.
        val active = multiScanSelector.activeState.value
        val root = currentBinding.selectionBar.root
        root.visibility = if (active && selected.isNotEmpty()) View.VISIBLE else View.GONE
        val mergeButton = currentBinding.selectionBar.mergeButton
        // Example: one selected scan shows the bar with merge disabled and dimmed to 0.3; two or
        // more scans enable it.
        mergeButton.isEnabled = selected.size > 1
        mergeButton.alpha = if (selected.size > 1) 1.0f else 0.3f
    }

    /**
     * With no scans, exactly one of three views shows: loading, no results (a search or a tag
     * filter is on) or the empty history. With scans, only the list shows.
     */
    fun showListState(noItems: Boolean, loading: Boolean) {
        val currentBinding = binding ?: return
        val query = historyViewModel.searchString.value
        // A non-empty query or any picked tag counts as filtered.
        val filtered = !query.isNullOrEmpty() || tagFilterAdapter.selectedTags.isNotEmpty()
        val showEmpty = noItems && !loading
        currentBinding.noResultsView.visibility = if (showEmpty && filtered) View.VISIBLE else View.GONE
        currentBinding.containerPlaceholder.root.visibility = if (showEmpty && !filtered) View.VISIBLE else View.GONE
        // Example: no items while loading shows only the loading view; no items, not loading and
        // with a query shows only the no-results view.
        currentBinding.recyclerView.visibility = if (!noItems) View.VISIBLE else View.GONE
        currentBinding.loadingContainer.visibility = if (noItems && loading) View.VISIBLE else View.GONE
        if (noItems) {
            // With nothing to show there are no shared elements to wait for, so the postponed
            // transition starts now instead of at its one-second timeout.
            startPostponedEnterTransition()
        }
    }

    /** The layout-mode toggle: slides the list in from the side of the new mode and switches to it. */
    fun switchLayoutMode() {
        val contentView = binding!!.contentContainer
        contentView.clearAnimation()
        // This is the mode in use before the switch; the next mode is the other one.
        val requestedLayoutMode = getLayoutMode()
        // Ordinal 0 (grid) slides in from the right and ordinal 1 (list) from the left.
        val slideIn = android.view.animation.AnimationUtils.loadAnimation(
            requireContext(),
            if (requestedLayoutMode.ordinal == 0) R.anim.slide_in_right else R.anim.slide_in_left
        )
        // Both animations run for 400 ms so they end together.
        slideIn.duration = 400L
        val fadeIn = android.view.animation.AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
        fadeIn.interpolator = android.view.animation.AccelerateInterpolator()
        fadeIn.duration = 400L
        val animationSet = android.view.animation.AnimationSet(false)
        animationSet.addAnimation(slideIn)
        animationSet.addAnimation(fadeIn)
        // From the grid the list is applied, from the list the grid.
        val (name, next) = if (requestedLayoutMode.ordinal == 0) "List" to LayoutMode.Linear else "Grid" to LayoutMode.GRID
        // The event names the mode being switched to.
        analytics.track("Switch_Layout_Mode", AnalyticsEvent().apply { add("layout_mode", name, AnalyticsProvider.All) }, AnalyticsProvider.Mixpanel)
        // The new mode is applied before the animation starts, so the content slides in already in
        // its new layout.
        applyLayoutMode(next)
        contentView.startAnimation(animationSet)
    }

    fun openDocument(document: Document) {
        openScan(document)
    }

    fun showDeleteTagDialog(tag: Tag) {
        val dialog = ConfirmDeleteDialogFragment()
        val dialogArgs = BundleBuilder(null) {
            putString("title", getString(R.string.history_delete_tag_title, tag.value))
            putString("message", getString(R.string.history_delete_tag_message))
        }.build()
        // The tag goes in the extras, and onDialogResult reads it back in the deleteTagDialogId
        // branch.
        dialog.configure(deleteTagDialogId, dialogArgs, BundleBuilder(null) { putParcelable("tag", tag) }.build())
        dialog.show(this, true)
    }

    /** Pull to refresh: the scans are synced with the cloud and listed again. */
    suspend fun refresh() {
        val refreshLayout = binding!!.swipeRefreshLayout
        // The finally block clears the spinner even when the sync throws or the coroutine is
        // cancelled.
        refreshLayout.isRefreshing = true
        try {
            storage.syncAll(requireContext().applicationContext)
            // reload runs only after syncAll returns.
            historyViewModel.reload()
        } finally {
            refreshLayout.isRefreshing = false
        }
    }

    /** Scans whose contents repeat another scan's are reported (their count), none are changed. */
    suspend fun searchDuplicates() {
        val iterable = historyViewModel.documents.value.toList()
        // Each scan is fetched again with getFresh before the comparison.
        val list = iterable.map { it.getFresh() }
        // A scan whose noId was already seen is a possible duplicate. Only repeats are collected,
        // never the first occurrence.
        val set = HashSet<Any?>()
        // Example: values x, y, x, x give two duplicates, the second and the third x.
        val duplicates = list.filter { !set.add(it.getNoId()) }
        val message = if (duplicates.isEmpty()) {
            "We weren't able to detect any duplicate scans."
        } else {
            "We detected ${duplicates.size} scan(s) that might be duplicate of other(s)."
        }
        AlertDialog.Builder(requireContext()).setTitle("Search for Duplicate Scans").setMessage(message)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    /** Opens [document] in the preview ([extras] are the preview's arguments). */
    fun openScan(document: Document, extras: Bundle? = null) {
        // The document is handed over through the preview preferences under "document", not in the
        // intent.
        previewDocumentPreferences(requireContext()).putObject("document", document)
        val intent = android.content.Intent(requireContext(), PreviewActivity::class.java)
        if (extras != null) intent.putExtras(extras)
        startActivity(intent)
    }

    /**
     * Merges the selected scans, in the order they were picked, into one new scan that the preview
     * opens; with [delete] the originals are deleted once the merge is saved (their ids are kept as
     * "mergeIds").
     */
    suspend fun mergeFiles(delete: Boolean) {
        val selected = getSelectedDocuments(true)
        if (selected.isEmpty()) return

        if (delete) {
            analytics.track("Merge_Delete_Originals", AnalyticsEvent(), AnalyticsProvider.Mixpanel)
        }

        val fetched = withContext(Dispatchers.IO) {
            // Every page file of every selected scan must exist. The check runs on IO because it
            // touches the disk.
            selected.all { document -> document.pages.all { storage.getPageFile(it).exists() } }
        }
        if (!fetched) {
            Toast.makeText(requireContext(), "Unable to fetch all files.", Toast.LENGTH_LONG).show()
            return
        }

        // Set before the preview opens, so the next onResume runs HistoryRefresher.
        this.isMerging = true
        storage.fetchLooseMergeDocuments()
        val mergeDocument = storage.mergeLooseDocuments(selected)

        // The merged ids are only remembered when the originals are deleted
        val preferences = previewDocumentPreferences(requireContext())
        val mergeIds = if (delete) selected.map { it.id } else null
        // Without delete the key is removed, so ids from an earlier merge aren't left behind.
        if (mergeIds == null) {
            preferences.edit().remove("mergeIds").apply()
        } else {
            preferences.putObject("mergeIds", mergeIds)
        }

        val args = bundleOf()
        args.putBoolean("merge", true)
        // merge = true reaches the preview as an intent extra.
        openScan(mergeDocument, args)
    }

    companion object {

        @JvmStatic
        fun showSortByDialog(fragment: HistoryFragment) {
            val dialog = SortOrderDialogFragment()
            // The sort dialog's CONFIRM is handled in onDialogResult through sortByDialogId.
            dialog.setDialogArgs(fragment.sortByDialogId)
            dialog.show(fragment, true)
        }

        @JvmStatic
        fun showMergeDialog(fragment: HistoryFragment) {
            val dialog = MergeScansDialogFragment()
            val argsBuilder: BundleBuilder.() -> Unit = {
                putString("title", fragment.getString(R.string.merge_scans_title))
                putString("confirm", fragment.getString(R.string.history_merge))
            }
            val dialogArgs = BundleBuilder(null, argsBuilder).build()
            // The merge id also routes cancellation to onDialogCancelled, where Merge_Canceled is
            // tracked.
            dialog.setDialogArgs(fragment.mergeDialogId, dialogArgs)
            dialog.show(fragment, true)
            // Merge_Clicked is tracked as soon as the dialog is shown, before any answer.
            fragment.analytics.track("Merge_Clicked", AnalyticsEvent(), AnalyticsProvider.Mixpanel)
        }

        @JvmStatic
        fun showMoreOptionsDialog(fragment: HistoryFragment) {
            val selector = fragment.multiScanSelector
            // In selection mode the more button exits selection instead of opening the menu.
            if (selector.activeState.value) {
                selector.exit()
                return
            }

            // Both flags follow whether the shown list has any scans, so an empty list disables
            // both sync-all and delete-all.
            val hasSync = !fragment.documents.isEmpty()
            val hasDocs = !fragment.documents.isEmpty()
            val dialog = CloudSyncFragment()
            val argsBuilder: BundleBuilder.() -> Unit = {
                putBoolean("enableSyncAll", hasSync)
                putBoolean("enableDeleteAll", hasDocs)
            }
            val dialogArgs = BundleBuilder(null, argsBuilder).build()
            dialog.setDialogArgs(fragment.moreOptionDialogId, dialogArgs)
            dialog.show(fragment, true)
        }

        @JvmStatic
        fun showDeleteScanDialog(fragment: HistoryFragment) {
            val dialog = ConfirmDeleteDialogFragment()
            val dialogArgs = BundleBuilder(null) {
                putString("title", fragment.getString(R.string.history_delete_title))
                putString("message", fragment.getString(R.string.history_delete_message))
            }.build()
            // deleteAll = false comes back through resultData and is passed to
            // DeleteDocumentsAction in onDialogResult.
            val dialogExtras = BundleBuilder(null) { putBoolean("deleteAll", false) }.build()
            dialog.configure(fragment.deleteScanDialogId, dialogArgs, dialogExtras)
            dialog.show(fragment, true)
        }
    }
}
