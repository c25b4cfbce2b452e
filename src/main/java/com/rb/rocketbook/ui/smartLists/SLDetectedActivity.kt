package com.rb.rocketbook.ui.smartLists

import android.app.Activity
import android.content.Context
import android.os.Bundle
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
import unnamed.Analytics
import unnamed.AnalyticsProperties
import unnamed.AnalyticsProvider
import unnamed.AppLog
import unnamed.BaseBindingActivity
import unnamed.BaseDialogFragment
import unnamed.BottomDialogFragment
import unnamed.BundleFactory as BundleBuilder
import unnamed.DataChangeListener
import unnamed.DataSource
import unnamed.DialogResult
import unnamed.DocumentStore
import unnamed.ItemAnimatorBuilder
import unnamed.ItemSpacing
import unnamed.JsonFactory2
import unnamed.LifecycleHelper
import unnamed.MessageToast
import unnamed.MultiViewTypeAdapter
import unnamed.PageData
import unnamed.PageDataAdapter
import unnamed.SLDetectedActivityInjector
import unnamed.SaveListDialog
import unnamed.SaveState
import unnamed.SmartListRepository
import unnamed.SmartListTypeToken
import unnamed.SyncEvent
import unnamed.SyncRepository
import unnamed.SystemBarStyle
import unnamed.UserSession
import unnamed.ViewBindingFactory
import unnamed.applyInsetsPadding
import unnamed.createHiltWrapper
import unnamed.dpf
import unnamed.getParcelableList
import unnamed.launchRepeating
import unnamed.refreshPages
import unnamed.setResultCode
import unnamed.setupEdgeToEdge

class SLDetectedActivity : BaseBindingActivity<ActivitySlDetectedBinding>(isLightStatusBar = true), SyncRepository, DataChangeListener, GeneratedComponentManager<Any> {

    @Volatile
    var lifecycleHelper: LifecycleHelper? = null
    val lock = Any()
    var isSetUp = false
    lateinit var pageDataAdapter: PageDataAdapter
    lateinit var pageDataList: List<PageData>
    lateinit var smartListsAdapter: MultiViewTypeAdapter
    lateinit var extraHelper: UserSession
    lateinit var storage: DataSource
    lateinit var smartListsManager: SmartListRepository
    lateinit var analytics: Analytics

    init {
        // Inject dependencies once the context is attached.
        addOnContextAvailableListener {
            // The context-available callback can only inject once; later calls leave the injected
            // fields as they are.
            if (!isSetUp) {
                isSetUp = true
                (generatedComponent() as SLDetectedActivityInjector).inject(this)
            }
        }
    }

    override fun onSelectionModeChanged(selectionMode: Boolean) {

    }

    override suspend fun onLocationUpdated(docId: UUID, oldLocation: Location, newLocation: Location) {

    }

    override suspend fun onDocumentsChanged(documentIds: Set<UUID>, pageIds: Set<UUID>) {

    }

    override suspend fun onItemsAdded(documentIds: Set<UUID>, pageIds: Set<UUID>, folderIds: Set<UUID>) {

    }

    override suspend fun onItemsUpdated(documentIds: Set<UUID>, pageIds: Set<UUID>, folderIds: Set<UUID>) {
        handlePagesChanged(pageIds)
    }

    override suspend fun onPagesScanned(documentIds: Set<UUID>, pageIds: Set<UUID>) {
        handlePagesChanged(pageIds)
    }

    override fun onSyncEvent(event: SyncEvent): Any {
        return Unit
    }

    override fun onDialogResult(tag: DialogResult, dialogId: Long, resultData: Bundle?) {
        // Only a confirmed save-list result with a parseable "smartList" string continues. A
        // missing bundle or key, or bad JSON, ends here, and parse errors are logged first.
        if (dialogId == saveListDialogId && tag == DialogResult.CONFIRM) {
            if (resultData == null) return
            val json = resultData.getString("smartList") ?: return
            val parser = JsonFactory2.create(false)
            val parsed = runCatching { parser.fromJson(json, SmartListTypeToken()) }
            parsed.exceptionOrNull()?.let {
                AppLog.e(
                    throwable = it,
                    tag = "failed to get object: $json"
                )
            }
            val smartList: SmartList = parsed.getOrNull() ?: return
            launchBusy(true) {
                saveScannedListItems(smartList)
            }
        }

        if (dialogId == addNewSLDirectoryDialogId && tag == DialogResult.CONFIRM && resultData != null) {
            val input = resultData.getString("BaseDialogFragment_result")
            // A confirmed add-list dialog with no "BaseDialogFragment_result" string creates no
            // list.
            if (input != null) {
                launchBusy(true) {
                    addListAndRefresh(input)
                }
            }
        }
    }

    override fun onCreate(neighbour: Bundle?) {
        setupEdgeToEdge(SystemBarStyle.CUSTOM, SystemBarStyle.CUSTOM)
        // The binding is read only after performCreate has run super.onCreate and notified the
        // lifecycle helper.
        performCreate(neighbour)

        // Pad the root for the insets selected by this type mask.
        binding.root.applyInsetsPadding(519)

        binding.header.setOnBackClickListener { finish() }
        binding.header.setOnMoreClickListener { showAddListDialog() }

        pageDataList = intent?.extras?.getParcelableList("pageData", PageData::class) ?: emptyList()
        // With no "pageData" extra or an empty list the activity finishes here, before the
        // adapters are assigned. Android skips onResume for an activity finished inside onCreate,
        // so refreshSmartLists never reaches the unset adapter.
        if (pageDataList.isEmpty()) {
            finish()
            return
        }

        // The lambda reads storage only when the adapter asks for it, not when the adapter is
        // built.
        pageDataAdapter = PageDataAdapter { storage }.also {
            it.prepare()
        }
        binding.viewPager.adapter = pageDataAdapter
        launchRepeating(this, Lifecycle.State.CREATED) {
            pageDataAdapter.submitPages(pageDataList)
        }

        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { _, _ ->

        }.attach()


        binding.recyclerView.addItemDecoration(
            ItemSpacing(
                spaceBetweenItems = binding.dpf(12f * 2),
                orientation = 0
            )
        )

        binding.recyclerView.itemAnimator = ItemAnimatorBuilder().apply {
            supportsChangeAnimations = false
        }.build()
        smartListsAdapter = MultiViewTypeAdapter { smartList: SmartList ->
            showSaveListDialog(smartList)
        }
        binding.recyclerView.adapter = smartListsAdapter
        // One null entry is always appended after the lists. refreshSmartLists and
        // addListAndRefresh submit the same shape.
        smartListsAdapter.submitListAndIds(smartListsManager.lists.toMutableList() + null, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        getLifecycleHelper().onActivityDestroyed()
    }

    override fun onPause() {
        super.onPause()
        (storage as DocumentStore).removeStorageListener(this)
        smartListsManager.listeners.removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        (storage as DocumentStore).addStorageListener(this)
        smartListsManager.listeners.addListener(this)
        // Lists are re-read after each resume, which covers changes missed while the listeners
        // were removed.
        launchRepeating(this, Lifecycle.State.RESUMED) {
            refreshSmartLists()
        }
    }

    override fun refreshSmartLists() {
        smartListsAdapter.submitListAndIds(smartListsManager.lists.toMutableList() + null, null)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return createHiltWrapper(
            activity = this,
            delegate = super.getDefaultViewModelProviderFactory()
        )
    }

    override fun attachBaseContext(newBase: Context?) {
        delegate.o()
        super.attachBaseContext(newBase)
    }

    override fun generatedComponent(): Any {
        return getLifecycleHelper().component()
    }

    override val bindingFactory = ViewBindingFactory(ActivitySlDetectedBinding::inflate)

    fun getLifecycleHelper() = lifecycleHelper ?: synchronized(lock) {
        lifecycleHelper ?: LifecycleHelper(this).also { lifecycleHelper = it }
    }

    fun performCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getLifecycleHelper().onActivityCreated()
    }

    private suspend fun addListAndRefresh(name: String) {
        val result = smartListsManager.createList(listName = name)
        result.onSuccess {
            analytics.trackListAdded("Mid-Scan")
            smartListsAdapter.submitListAndIds(smartListsManager.lists.toMutableList() + null) {
                // The last position is the trailing null entry. With 3 lists, itemCount is 4, so
                // this scrolls to position 3.
                binding.recyclerView.scrollToPosition(smartListsAdapter.itemCount - 1)
            }
        }
        result.onFailure {
            val messageToast = MessageToast(this, 23)
            messageToast.textView.text = "Failed to add new list."
            messageToast.toast.duration = Toast.LENGTH_LONG
            messageToast.show()
            AppLog.e(
                throwable = it,
                tag = "failed to add list"
            )
        }
    }


    private fun showAddListDialog() {
        val dialog = AddDirectoryDialog()
        val arguments = BundleBuilder(null) {
            putString(AddDirectoryDialog.KEY_TITLE, "Add List")
            putString(AddDirectoryDialog.KEY_HINT, "List Name")
        }.build()
        dialog.configure(
            id = addNewSLDirectoryDialogId,
            arguments = arguments,
        )
        dialog.present(this)
    }

    @SaveState
    private var saveListDialogId: Long = -1L

    @SaveState
    private var addNewSLDirectoryDialogId: Long = -1L

    private suspend fun handlePagesChanged(scannedPageIds: Set<UUID>) {
        // Pages reload only when at least one shown page's id is in the changed set. Both
        // onItemsUpdated and onPagesScanned pass their page ids here.
        if (pageDataList.any { pageData -> pageData.page.id in scannedPageIds }) {
            reloadPages()
        }
    }

    private suspend fun reloadPages() {
        (storage as DocumentStore).refreshPages(pageDataList.map { it.page })
        launchRepeating(this, Lifecycle.State.CREATED) {
            pageDataAdapter.submitPages(pageDataList)
        }
    }

    private suspend fun saveScannedListItems(smartList: SmartList) {
        // The item count is taken before the repository call so it can be compared with the
        // returned list.
        val initialCount = smartList.items.size
        val result = smartListsManager.addScannedItems(
            smartListId = smartList.id,
            pages = pageDataList,
            documentStore = storage,
            usingGpt = (smartListsManager.settings.preferencesStore.preferences.getString("ocrAi", null) ?: "").contains("chatgpt", false)
        )
        result.onSuccess { list ->
            if (list.items.count() >= initialCount) {
                analytics.track(
                    "List_Item_Add", AnalyticsProperties().apply {
                        put("Add_Method", "OCR", AnalyticsProvider.Mixpanel)
                    }, AnalyticsProvider.All
                )
            }
            // RESULT_OK is set only when the scanned items were saved. On failure the result code
            // is not touched here.
            setResultCode(Activity.RESULT_OK)
        }
        result.onFailure {
            AppLog.e(
                throwable = it,
                tag = "save into smart lists"
            )
            AppLog.e(
                throwable = it,
                tag = "handle smart lists exception"
            )
            BottomDialogFragment.create(
                category = R.string.sl_smart_lists,
                message = R.string.error_contacting_server,
            ).present(this)
        }

    }

    private fun showSaveListDialog(smartList: SmartList) {
        val saveListDialog = SaveListDialog()
        saveListDialog.configure(
            id = saveListDialogId,
            arguments = BundleBuilder(null) {
                putString(BaseDialogFragment.KEY_TITLE, "Select List")
                // The list is serialized with JsonFactory2.create(false), the same factory that
                // onDialogResult parses with. The cancel bundle below carries the same JSON.
                putString("smartList", JsonFactory2.create(false).toJson(smartList))
            }.build(),
            cancelArguments = BundleBuilder(null) {
                putString("smartList", JsonFactory2.create(false).toJson(smartList))
            }.build()
        )
        saveListDialog.present(this)
    }

    companion object {
        const val INITIAL_FLAG = 0
    }
}
