/*
 * Shows the saved smart lists in a searchable recycler view, with pull-to-refresh, an add-list
 * dialog and a selection mode that restyles the toolbar and floating button. The query, the
 * selected ids and the selection flag are restored in onCreate and saved in onSaveInstanceState.
 * applyFilter reads them on every refresh: it reloads all lists from the repository, splits them
 * into title matches and content matches, and submits one combined row list to the adapter. While
 * resumed, the fragment sits in the repository's jobs collection, and onPause takes it out again.
 * A confirmed add dialog leads to addNewSmartList, which filters again once the list is created.
 */
package com.rb.rocketbook.ui.smartLists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import android.widget.Toast

import com.rb.rocketbook.R

import dagger.hilt.android.AndroidEntryPoint

import java.util.LinkedList
import java.util.regex.Pattern

import javax.inject.Inject

import unnamed.AddDirectoryDialog
import unnamed.AnalyticsReporter
import unnamed.ArgsFactory
import androidx.core.content.res.ResourcesCompat
import unnamed.TypedBindingFragment
import unnamed.FactoryHolder as BindingProvider
import unnamed.BundleFactory
import unnamed.BundleUtils
import unnamed.CollectionUtils
import unnamed.CustomToast
import unnamed.InstanceState as DialogRequestId
import unnamed.DialogResult
import unnamed.DialogListener as DialogResultListener
import unnamed.DirectoryBinding
import unnamed.DirectoryClickListener
import unnamed.DirectoryFlowCollector
import unnamed.DirectoryItemCallback
import unnamed.DirectoryQueryListener
import unnamed.ItemAnimatorBuilder
import androidx.lifecycle.Lifecycle.State as LifecycleState
import unnamed.ListAddedCallback
import logging.Logger
import unnamed.MultiViewTypeAdapter
import unnamed.RefreshListener
import unnamed.RefreshingUpdate
import unnamed.SmartListHolder
import unnamed.SmartListOrder
import unnamed.SmartListRepository
import unnamed.SmartListsDirectoryInflater
import unnamed.SmartListsListener
import unnamed.TitleWrapper
import unnamed.BindingExtensions
import unnamed.ListSeparator
import unnamed.setOnApplyWindowInsets as applyWindowInsets
import unnamed.layoutChanges
import unnamed.attachToLifecycle
import unnamed.observe as collectWithLifecycle
import unnamed.launchWithProgress
import unnamed.setup as withRequest
import unnamed.show
import unnamed.DirectoryDiff
import unnamed.attachToScrollView
import unnamed.handleTopWindowInsets
import unnamed.launchWhenAtLeast
import unnamed.runOnView
import unnamed.setAmount

@AndroidEntryPoint
class DirectoryFragment : TypedBindingFragment<DirectoryBinding>(1), DialogResultListener, SmartListsListener {

    @Suppress("UNCHECKED_CAST")
    private val bindingProvider = BindingProvider(0, SmartListsDirectoryInflater.INSTANCE as (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding, 17)

    override val inflator get() = bindingProvider

    @Inject
    lateinit var smartListsManager: SmartListRepository

    @Inject
    lateinit var analytics: AnalyticsReporter
    private val adapterListener = DirectoryItemCallback(this, 27)
    /**
     * Ids of the selected lists. The set drops duplicates and keeps insertion order, so the saved
     * array comes back in the same order.
     */
    val selectedSmartLists = LinkedHashSet<String>()
    /**
     * An empty query makes applyFilter match every list.
     */
    var lastQuery = ""
    var inSelectionMode = false

    lateinit var adapter: MultiViewTypeAdapter

    /**
     * Starts at -1. The same value tags the dialog in showAddSmartListDialog and is matched in
     * onDialogResult, so the two must stay in step.
     */
    @field:DialogRequestId
    private var addNewSLDirectoryDialogId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copying into a new Bundle turns a null savedInstanceState into an empty one, so every
        // read below falls back to its default.
        val localSavedInstanceState = Bundle(savedInstanceState ?: Bundle())
        lastQuery = localSavedInstanceState.getString(EXTRA_LAST_QUERY) ?: lastQuery
        selectedSmartLists.addAll(BundleUtils.getStringList(EXTRA_SELECTED_SMART_LISTS, localSavedInstanceState)
            ?: emptyList())
        // Both defaults agree only when the key is actually stored
        if (localSavedInstanceState.getBoolean(EXTRA_IN_SELECTION_MODE, false) == localSavedInstanceState.getBoolean(EXTRA_IN_SELECTION_MODE, true)) {
            inSelectionMode =
                localSavedInstanceState.getBoolean(EXTRA_IN_SELECTION_MODE)
        }

        // The adapter is created here rather than with the view, so it survives view recreation;
        // onViewCreated attaches it to the recycler.
        adapter = MultiViewTypeAdapter(adapterListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding!!) {
            rootLayout.applyWindowInsets(519)
            swiperefreshInfo.setOnRefreshListener(RefreshListener(this@DirectoryFragment, 22))
            swiperefreshInfo.setColorSchemeResources(R.color.primary_brand_400)
            swiperefreshInfo.setProgressBackgroundColorSchemeResource(R.color.bg_tertiary)

            swiperefreshInfo.handleTopWindowInsets()

            // Removals and moves take 60 ms and additions 120 ms. Change animations are off, so
            // rows rebound in place are not cross-faded.
            val animatorBuilder = ItemAnimatorBuilder().apply {
                removeDuration = 60
                moveDuration = 60
                addDuration = 120
                supportsChangeAnimations = false
            }
            rvDirectories.adapter = adapter
            rvDirectories.itemAnimator = animatorBuilder.build()
            actvChoice.setLoseFocusView(rvDirectories)
            // Clearing focus keeps the search field from holding focus when the screen opens.
            actvChoice.clearFocus()
            actvChoice.setOnQueryTextListener(DirectoryQueryListener(this@DirectoryFragment, 21))

            actionButton.layoutChanges().collectWithLifecycle(viewLifecycleOwner, DirectoryFlowCollector(this@DirectoryFragment, 5))

            toolbarItem.setOnBackClickListener(DirectoryClickListener(this@DirectoryFragment, 2))
            toolbarItem.setOnMoreClickListener(DirectoryClickListener(this@DirectoryFragment, 3))
            appbarLayout.attachToScrollView(viewLifecycleOwner, rvDirectories)
            rvDirectories.attachToLifecycle(viewLifecycleOwner)
        }
    }

    /**
     * The dialog gets an empty argument bundle and carries addNewSLDirectoryDialogId as its
     * request id.
     */
    fun showAddSmartListDialog() {
        val dialog = AddDirectoryDialog()
        val args = BundleFactory(null) { }.build()
        dialog.withRequest(addNewSLDirectoryDialogId, args)
        dialog.show(this, true)
    }

    /**
     * Only CONFIRM with a non-null bundle that holds the "BaseDialogFragment_result" string starts
     * list creation. Any other result or request id is ignored.
     */
    override fun onDialogResult(result: DialogResult, requestId: Long, data: Bundle?) {
        when(requestId) {
            addNewSLDirectoryDialogId -> {
                if (result == DialogResult.CONFIRM && data != null) {
                    data.getString("BaseDialogFragment_result")?.let { folderPath ->
                        launchWithProgress(true) { addNewSmartList(folderPath) }
                    }
                }
            }
        }
    }

    /**
     * The defaults reuse the stored query, skip the sync and run nothing after submission. Passing
     * a query also makes it the new lastQuery.
     */
    fun applyFilter(query: String = lastQuery, refreshLayout: Boolean = false, block: () -> Unit = {}) {
        val filterTake = query
        val stopRefreshing = refreshLayout
        val postExecute = block
        if (filterTake != lastQuery) {
            lastQuery = filterTake
        }
        // Lists are loaded again on every call, so repository changes show up without any cached
        // copy.
        val selectAll = smartListsManager.loadLists()
        val tagFilter = CollectionUtils.sort(SmartListOrder.DEFAULT, selectAll)
        // This is true only when the repository has no lists at all, before any filtering.
        val refreshing = tagFilter.isEmpty()
        // The query is quoted so that characters such as "." or "(" match literally. For example,
        // "a.b" matches the title "A.B notes" but not "axb". An empty query becomes ".*", which
        // matches every title.
        val queryRegex = if (filterTake.length == 0) ".*" else Pattern.quote(filterTake)
        val compiledRegex = Pattern.compile(queryRegex, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        // find() matches a substring anywhere in the title, with case ignored because of the flags
        // above.
        val titleHits = tagFilter.filter { compiledRegex.matcher(it.title).find() }
        // Content hits leave out title hits, so each list appears at most once. With an empty
        // query every list is a title hit, so this group stays empty.
        val bodyHits = tagFilter.filter { smartList ->
            !compiledRegex.matcher(smartList.title).find() && smartList.items.any { compiledRegex.matcher(it.description).find() }
        }
        // The count covers lists only, not headers or the separator. For example, 3 title hits and
        // 2 content hits show 5.
        val choices = titleHits.size + bodyHits.size
        binding?.let { binding ->
            binding.tvCount.setAmount(R.string.sl_directory_amount, choices)
        }

        adapter.submitList(LinkedList<Any>().apply {
            // The title header appears only while a query is active.
            if (filterTake.isNotEmpty() and titleHits.isNotEmpty()) {
                add(TitleWrapper(R.string.sl_directory_filter_lists, null))
            }
            addAll(titleHits.map { SmartListHolder(it, inSelectionMode, it.id in selectedSmartLists) })
            // A separator goes in only when both groups have rows.
            if (titleHits.isNotEmpty() and bodyHits.isNotEmpty()) {
                add(ListSeparator())
            }
            // The content header receives the query text itself.
            if (filterTake.isNotEmpty() and bodyHits.isNotEmpty()) {
                add(TitleWrapper(R.string.sl_directory_filter_content, filterTake))
            }
            addAll(bodyHits.map { SmartListHolder(it, inSelectionMode, it.id in selectedSmartLists) })
        }) { postExecute() }
        // A sync runs only when the caller asked for a refresh and the repository returned no
        // lists. It waits until the fragment is at least RESUMED.
        if (stopRefreshing && refreshing) {
            launchWhenAtLeast(LifecycleState.RESUMED) {
                smartListsManager.syncLists(false)
            }
        }
    }

    /**
     * These keys are the ones onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        with(outState) {
            putString(EXTRA_LAST_QUERY, lastQuery)
            putStringArrayList(EXTRA_SELECTED_SMART_LISTS, ArrayList(selectedSmartLists.toList()))
            putBoolean(EXTRA_IN_SELECTION_MODE, inSelectionMode)
        }
    }

    /**
     * Registers with the repository and styles the controls for the current mode. It then
     * refilters with the stored query and starts a sync once resumed.
     */
    override fun onResume() {
        super.onResume()
        with(smartListsManager) {
            jobs.add(this@DirectoryFragment)
        }

        updateFabAndToolbar()
        applyFilter()
        launchWhenAtLeast(LifecycleState.RESUMED) {
            smartListsManager.syncLists(false)
        }
    }

    /**
     * Undoes the registration from onResume, so the fragment is in jobs only between resume and
     * pause.
     */
    override fun onPause() {
        super.onPause()
        with(smartListsManager) {
            jobs.remove(this@DirectoryFragment)
        }
    }

    /**
     * Refiltering waits until the fragment is at least RESUMED and keeps the current query.
     */
    override fun onSmartListsChanged() {
        launchWhenAtLeast(LifecycleState.RESUMED) {
            applyFilter()
        }
    }

    override fun onSyncStateChanged(isSyncing: Boolean) {
        // binding!! throws if this is called while no view exists.
        binding!!.swiperefreshInfo.runOnView(RefreshingUpdate(1, isSyncing))
    }

    /**
     * On success, records an analytics event and refilters with ListAddedCallback as the
     * post-submit block. On failure, shows a long toast and logs the exception.
     */
    suspend fun addNewSmartList(folderPath: String) {
        smartListsManager.createList(folderPath)
            .onSuccess {
                analytics.trackListAdded("Directory")
                applyFilter(block = ListAddedCallback(this, 0))
            }
            .onFailure { e ->
                val context = BindingExtensions.context(binding!!)
                val toast = CustomToast(context, 23)
                toast.textView.text = "Failed to add new list."
                toast.toast.duration = Toast.LENGTH_LONG
                toast.show()
                Logger.e(e, "failed to add list")
            }
    }

    fun updateFabAndToolbar() {
        // Returns quietly when there is no view, for example when called before onViewCreated.
        with(binding ?: return) {
            // Selection mode shows a close icon and a delete button in error colours. Otherwise
            // the controls show an edit icon and an add button in the primary button colours.
            if (inSelectionMode) {
                toolbarItem.setMoreButtonIcon(R.drawable.ic_close)
                fabplus.setOnClickListener(DirectoryClickListener(this@DirectoryFragment, 0))
                fabplus.setImageResource(R.drawable.ic_delete)
                val imageContext = BindingExtensions.context(this)
                fabplus.imageTintList = ResourcesCompat.getColorStateList(imageContext.resources, R.color.fg_error_primary, imageContext.theme)
                val backgroundContext = BindingExtensions.context(this)
                fabplus.backgroundTintList = ResourcesCompat.getColorStateList(backgroundContext.resources, R.color.bg_error_primary, backgroundContext.theme)
            } else {
                toolbarItem.setMoreButtonIcon(R.drawable.ic_edit)
                fabplus.setOnClickListener(DirectoryClickListener(this@DirectoryFragment, 1))
                fabplus.setImageResource(R.drawable.ic_add_cross)
                val imageContext = BindingExtensions.context(this)
                fabplus.imageTintList = ResourcesCompat.getColorStateList(imageContext.resources, R.color.button_primary_fg, imageContext.theme)
                val backgroundContext = BindingExtensions.context(this)
                fabplus.backgroundTintList = ResourcesCompat.getColorStateList(backgroundContext.resources, R.color.button_primary_bg, backgroundContext.theme)
            }
        }
    }

    companion object {
        const val EXTRA_LAST_QUERY = "lastQuery"
        const val EXTRA_SELECTED_SMART_LISTS = "selectedSmartLists"
        const val EXTRA_IN_SELECTION_MODE = "inSelectionMode"
        @JvmField val DIFF_CALLBACK = DirectoryDiff
    }
}
