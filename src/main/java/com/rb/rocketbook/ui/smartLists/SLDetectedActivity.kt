/*
 * Shows scanned pages in a tabbed pager above a list of smart lists, and lets the user file those
 * pages into a list or create a new list. Tapping a list opens a save dialog, and its confirm
 * result is parsed back in onDialogResult and synced through the repository. The header's more
 * button opens a name dialog whose result creates a list and scrolls to the end. Dependencies are
 * injected when the context becomes available. Storage and repository callbacks are only
 * registered between onResume and onPause; while registered, changes to the shown pages reload the
 * pager.
 */
package com.rb.rocketbook.ui.smartLists

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.rb.rocketbook.R
import com.rb.rocketbook.model.SmartList
import com.rb.rocketbook.store.model.Location
import dagger.hilt.internal.GeneratedComponentManager
import java.util.UUID
import unnamed.ActivitySlDetectedBinding
import unnamed.AddDirectoryDialog
import unnamed.AnalyticsReporter
import unnamed.AnalyticsEvent as AnalyticsProperties
import unnamed.AnalyticsProvider
import unnamed.AppLog
import unnamed.TypedBindingActivity
import unnamed.BaseDialogFragment
import unnamed.DialogFactory
import unnamed.BundleFactory as BundleBuilder
import unnamed.SmartListsListener as DataChangeListener
import unnamed.DestinationStore
import unnamed.DialogResult
import unnamed.ItemAnimatorBuilder
import unnamed.ItemSpacing
import unnamed.JsonFactory
import unnamed.ActivityComponentHolder
import unnamed.CustomToast as MessageToast
import unnamed.MultiViewTypeAdapter
import unnamed.PageData
import unnamed.PageDataAdapter
import unnamed.ScreenInjector as SLDetectedActivityInjector
import unnamed.SaveListDialog
import unnamed.InstanceState as SaveState
import unnamed.SmartListRepository
import unnamed.SmartListTypeToken
import unnamed.SyncRepository
import unnamed.LightStatus as SystemBarStyle
import unnamed.UserSession
import unnamed.setOnApplyWindowInsets as applyInsetsPadding
import unnamed.createFragmentHolder as createHiltWrapper
import unnamed.toPixels
import unnamed.getParcelableList
import unnamed.launchWhenAtLeast
import unnamed.refreshPages
import unnamed.setResultCode
import unnamed.setStatusBarStyle as setupEdgeToEdge

class SLDetectedActivity : TypedBindingActivity<ActivitySlDetectedBinding>(isLightStatusBar = true), SyncRepository, DataChangeListener, GeneratedComponentManager<Any> {

    @Volatile @JvmField
    var lifecycleHelper: ActivityComponentHolder? = null
    val lock = Any()
    /**
     * Guards the context-available listener so the injector runs at most once per instance.
     */
    var isSetUp = false
    lateinit var pageDataAdapter: PageDataAdapter
    /**
     * Assigned in onCreate from the intent extras; the observer callbacks read it, and they are
     * registered only in onResume, after it is set.
     */
    lateinit var pageDataList: List<PageData>
    lateinit var smartListsAdapter: MultiViewTypeAdapter
    lateinit var extraHelper: UserSession
    lateinit var storage: DestinationStore
    lateinit var smartListsManager: SmartListRepository
    lateinit var analytics: AnalyticsReporter

    init {
        // Inject dependencies once the context is attached.
        addOnContextAvailableListener {
            if (!isSetUp) {
                isSetUp = true
                SLDetectedActivityInjector.inject(this)
            }
        }
    }

    override fun onSyncStateChanged(selectionMode: Boolean) {

    }

    /**
     * Moves, additions and removals are ignored here; only modifications and updates can reload
     * the pager.
     */
    override suspend fun onPageMoved(docId: UUID, oldLocation: Location, newLocation: Location) {

    }

    override suspend fun onPagesAdded(documentIds: Set<UUID>, pageIds: Set<UUID>) {

    }

    override suspend fun onPagesRemoved(documentIds: Set<UUID>, pageIds: Set<UUID>, folderIds: Set<UUID>) {

    }

    override suspend fun onPagesModified(documentIds: Set<UUID>, pageIds: Set<UUID>, folderIds: Set<UUID>) {
        handlePagesChanged(pageIds)
    }

    override suspend fun onPagesUpdated(documentIds: Set<UUID>, pageIds: Set<UUID>) {
        handlePagesChanged(pageIds)
    }

    override suspend fun onLoggedOut() {
        return Unit
    }

    /**
     * Both branches check only CONFIRM results and match on the dialog ids saved in the fields
     * below. Any other tag or id does nothing.
     */
    override fun onDialogResult(tag: DialogResult, dialogId: Long, resultData: Bundle?) {
        if (dialogId == saveListDialogId && tag == DialogResult.CONFIRM) {
            if (resultData == null) return
            val json = resultData.getString("smartList") ?: return
            val parser = JsonFactory.create(false)
            // A JSON string that fails to parse is logged and the result is dropped, so a bad
            // bundle does not crash the activity.
            val parsed = runCatching { parser.fromJson(json, SmartListTypeToken()) }
            parsed.exceptionOrNull()?.let {
                AppLog.e(
                    t = it,
                    message = "failed to get object: $json"
                )
            }
            val smartList: SmartList = parsed.getOrNull() ?: return
            runWithSession(true) {
                saveScannedListItems(smartList)
            }
        }

        // The add-list dialog returns the typed name under this key; a null bundle or a null name
        // means nothing is created.
        if (dialogId == addNewSLDirectoryDialogId && tag == DialogResult.CONFIRM && resultData != null) {
            val input = resultData.getString("BaseDialogFragment_result")
            if (input != null) {
                runWithSession(true) {
                    addListAndRefresh(input)
                }
            }
        }
    }

    override fun onCreate(neighbour: Bundle?) {
        // The system bar style is set before performCreate, which runs super.onCreate.
        setupEdgeToEdge(SystemBarStyle.CUSTOM, SystemBarStyle.CUSTOM)
        performCreate(neighbour)

        // Pad the root for the insets selected by this type mask.
        binding!!.root.applyInsetsPadding(519)

        binding!!.header.setOnBackClickListener { finish() }
        binding!!.header.setOnMoreClickListener { showAddListDialog() }

        // A missing extra and an empty list are treated the same: the activity finishes at once,
        // and the adapters below are never set up.
        pageDataList = intent?.extras?.getParcelableList("pageData", PageData::class) ?: emptyList()
        if (pageDataList.isEmpty()) {
            finish()
            return
        }

        // The adapter receives a lambda rather than the store itself, so it reads storage whenever
        // it calls the lambda.
        pageDataAdapter = PageDataAdapter { storage }.also {
            it.prepare()
        }
        binding!!.viewPager.adapter = pageDataAdapter
        // Page submission waits until the lifecycle is at least CREATED.
        launchWhenAtLeast(this, Lifecycle.State.CREATED) {
            pageDataAdapter.submitPages(pageDataList)
        }

        // The tab configuration callback is empty, so tabs get no text; the mediator only links
        // the tab strip to the pager.
        TabLayoutMediator(
            binding!!.tabLayout,
            binding!!.viewPager
        ) { _, _ ->

        }.attach()


        // The 12f * 2 value is converted by toPixels and truncated to Int for the first spacing
        // argument; the second argument is 0.
        binding!!.recyclerView.addItemDecoration(
            ItemSpacing(
                binding!!.toPixels(12f * 2).toInt(),
                0
            )
        )

        binding!!.recyclerView.itemAnimator = ItemAnimatorBuilder().apply {
            supportsChangeAnimations = false
        }.build()
        smartListsAdapter = MultiViewTypeAdapter { smartList: SmartList ->
            showSaveListDialog(smartList)
        }
        binding!!.recyclerView.adapter = smartListsAdapter
        // A trailing null is appended to the loaded lists, so 3 lists become 4 adapter items. The
        // same shape is submitted in onSmartListsChanged and addListAndRefresh.
        smartListsAdapter.submitList(smartListsManager.loadLists().toMutableList() + null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Injection is released after super.onDestroy has finished.
        getLifecycleHelper().releaseInjection()
    }

    override fun onPause() {
        super.onPause()
        // This undoes exactly what onResume registers, so page and list callbacks reach this
        // activity only while it is resumed.
        storage.unregisterObserver(this)
        smartListsManager.jobs.remove(this)
    }

    override fun onResume() {
        super.onResume()
        storage.registerObserver(this)
        smartListsManager.jobs.add(this)
        // Lists are reloaded on every resume, picking up changes made while the activity was
        // paused.
        launchWhenAtLeast(this, Lifecycle.State.RESUMED) {
            onSmartListsChanged()
        }
    }

    override fun onSmartListsChanged() {
        smartListsAdapter.submitList(smartListsManager.loadLists().toMutableList() + null, null)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = createHiltWrapper(
            activity = this,
            delegate = super.defaultViewModelProviderFactory
        )

    override fun attachBaseContext(newBase: Context?) {
        // Reading delegate runs its getter before super.attachBaseContext; the returned value is
        // discarded.
        delegate
        super.attachBaseContext(newBase)
    }

    override fun generatedComponent(): Any {
        return getLifecycleHelper().generatedComponent()
    }

    override val bindingInflater: (LayoutInflater) -> ActivitySlDetectedBinding = { ActivitySlDetectedBinding.inflate(it, null, false) }

    /**
     * First read is unlocked; inside the lock the field is checked again, so two threads cannot
     * create two holders.
     */
    fun getLifecycleHelper() = lifecycleHelper ?: synchronized(lock) {
        lifecycleHelper ?: ActivityComponentHolder(this).also { lifecycleHelper = it }
    }

    /**
     * Called from onCreate: super.onCreate runs first, then the holder injects only if it has not
     * already done so.
     */
    fun performCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getLifecycleHelper().injectIfNeeded()
    }

    /**
     * On success the event is tracked as "Mid-Scan" and the lists are resubmitted. The scroll runs
     * in the submit callback, to itemCount - 1, which is the position of the trailing null item.
     * On failure a long toast is shown and the error is logged.
     */
    private suspend fun addListAndRefresh(name: String) {
        val result = smartListsManager.createList(title = name)
        result.onSuccess {
            analytics.trackListAdded("Mid-Scan")
            smartListsAdapter.submitList(smartListsManager.loadLists().toMutableList() + null) {
                binding!!.recyclerView.scrollToPosition(smartListsAdapter.itemCount - 1)
            }
        }
        result.onFailure {
            val messageToast = MessageToast(this, 23)
            messageToast.textView.text = "Failed to add new list."
            messageToast.toast.duration = Toast.LENGTH_LONG
            messageToast.show()
            AppLog.e(
                t = it,
                message = "failed to add list"
            )
        }
    }


    private fun showAddListDialog() {
        val dialog = AddDirectoryDialog()
        val arguments = BundleBuilder(null) {
            putString(AddDirectoryDialog.KEY_TITLE, "Add List")
            putString(AddDirectoryDialog.KEY_HINT, "List Name")
        }.build()
        dialog.setDialogArgs(
            dialogId = addNewSLDirectoryDialogId,
            extras = arguments,
        )
        dialog.showWithManager(this)
    }

    /**
     * Marked with SaveState; onDialogResult compares incoming dialog ids against these two fields
     * to tell the dialogs apart.
     */
    @SaveState
    private var saveListDialogId: Long = -1L

    @SaveState
    private var addNewSLDirectoryDialogId: Long = -1L

    /**
     * Reloads only if a shown page id is in the changed set. For example, shown pages {A, B} with
     * changed {C} cause no reload, while changed {B, C} does.
     */
    private suspend fun handlePagesChanged(scannedPageIds: Set<UUID>) {
        if (pageDataList.any { pageData -> pageData.page.id in scannedPageIds }) {
            reloadPages()
        }
    }

    /**
     * The store refreshes the page objects first, then the same list is resubmitted once the
     * lifecycle is at least CREATED.
     */
    private suspend fun reloadPages() {
        storage.refreshPages(pageDataList.map { it.page })
        launchWhenAtLeast(this, Lifecycle.State.CREATED) {
            pageDataAdapter.submitPages(pageDataList)
        }
    }

    /**
     * initialCount is the item count before syncing; it is compared with the returned list to
     * decide whether to send the add event.
     */
    private suspend fun saveScannedListItems(smartList: SmartList) {
        val initialCount = smartList.items.size
        val result = smartListsManager.syncPagesToList(
            listName = smartList.id,
            pages = pageDataList.map { it.page },
            dataProvider = storage,
            addMissingPages = (smartListsManager.preferences.getPreferences().getString("ocrAi", null) ?: "").contains("chatgpt", false)
        )
        result.onSuccess { list ->
            if (list.items.count() > initialCount) {
                analytics.track(
                    "List_Item_Add", AnalyticsProperties().apply {
                        add("Add_Method", "OCR", AnalyticsProvider.Mixpanel)
                    }, AnalyticsProvider.All
                )
            }
            // RESULT_OK is set on any successful sync, even when no items were added.
            setResultCode(Activity.RESULT_OK)
        }
        // A failure is logged under two messages, then an error dialog is shown with the smart
        // lists title and the server error text.
        result.onFailure {
            AppLog.e(
                t = it,
                message = "save into smart lists"
            )
            AppLog.e(
                t = it,
                message = "handle smart lists exception"
            )
            DialogFactory.newInstance(
                title = R.string.sl_smart_lists,
                message = R.string.error_contacting_server,
            ).show(supportFragmentManager, true)
        }

    }

    /**
     * The tapped list is carried as JSON in both the dialog arguments and the payload, and it
     * comes back in the confirm result that onDialogResult parses.
     */
    private fun showSaveListDialog(smartList: SmartList) {
        val saveListDialog = SaveListDialog()
        saveListDialog.setDialogArgs(
            dialogId = saveListDialogId,
            extras = BundleBuilder(null) {
                putString(BaseDialogFragment.KEY_TITLE, "Select List")
                // The list is serialized with JsonFactory.create(false), the same factory that
                // onDialogResult parses with. The cancel bundle below carries the same JSON.
                putString("smartList", JsonFactory.create(false).toJson(smartList))
            }.build(),
            payload = BundleBuilder(null) {
                putString("smartList", JsonFactory.create(false).toJson(smartList))
            }.build()
        )
        saveListDialog.showWithManager(this)
    }

    companion object {
        const val INITIAL_FLAG = 0
    }
}
