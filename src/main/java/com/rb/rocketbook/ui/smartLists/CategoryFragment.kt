/*
 * Displays the items of one smart list, chosen by the id in the fragment arguments, and lets the
 * user switch, create, rename or delete lists through child dialogs. Listener registration with
 * the repository is paired between onResume and onPause. Repository updates and dialog results
 * lead into refreshList, which rebuilds listItems and then calls updateListItems to send wrapped
 * rows to the adapter. Switching lists rewrites the argument bundle rather than replacing the
 * fragment, so selectedListId reads the new id on its next call. The inEditMode flag is kept in
 * saved state and changes both the row wrappers and how refreshList orders items.
 */
package com.rb.rocketbook.ui.smartLists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.rb.rocketbook.R
import com.rb.rocketbook.model.SmartList
import com.rb.rocketbook.model.SmartListItem
import com.rb.rocketbook.ui.home.HomeActivity
import unnamed.AddDirectoryDialog
import unnamed.AnalyticsProvider
import unnamed.AnalyticsReporter
import unnamed.BundleFactory
import unnamed.FragmentSmartListsCategoryBinding as CategoryFragmentBinding
import unnamed.ItemState as CategoryItemWrapper
import unnamed.CategorySwipeCallback
import unnamed.DialogResult
import unnamed.FactoryHolder
import unnamed.TypedBindingFragment
import unnamed.ItemAnimatorBuilder
import unnamed.ItemStateDiff
import androidx.lifecycle.Lifecycle.State as LifecycleState
import unnamed.ListFragmentCallbacks
import unnamed.ConfirmDeleteDialogFragment
import unnamed.ListActionsDialog as MoreActionsDialogFragment
import unnamed.MultiViewTypeAdapter
import unnamed.NameEditorFragment
import unnamed.InstanceState
import unnamed.SmartListsCategoryInflater
import unnamed.SmartListsFragment
import unnamed.SmartListRepository as SmartListsManager
import androidx.recyclerview.widget.ItemTouchHelper
import unnamed.setOnApplyWindowInsets as applyWindowInsets
import unnamed.heightFlow
import unnamed.collectIn
import unnamed.handleTopWindowInsets as configureRefreshLayout
import unnamed.context
import unnamed.launchWhenAtLeast as launchWhen
import unnamed.launchWithProgress
import unnamed.attachTo
import unnamed.attachToScrollView
import unnamed.createdOn
import unnamed.lists
import unnamed.listeners
import unnamed.register
import unnamed.unregister
import unnamed.reportError
import unnamed.pushTo
import unnamed.runOnView
import unnamed.submit
import unnamed.attachToLifecycle

/**
 * Shows a list of items inside a smart list.
 * The smart list depends on the argument passed into the fragment.
 */
class CategoryFragment :
  TypedBindingFragment<CategoryFragmentBinding>(1),
  ListFragmentCallbacks {

  /**
   * Whether we're in reordering / edit mode
   */
  @JvmField var inEditMode = false

  @Suppress("UNCHECKED_CAST")
  override val inflator = FactoryHolder(0, SmartListsCategoryInflater.INSTANCE as (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding, 17)

  lateinit var adapter: MultiViewTypeAdapter
  lateinit var itemTouchHelper: ItemTouchHelper
  /**
   * Must be assigned before onCreate runs, because onCreate reads selectedList, which calls into
   * this lateinit field.
   */
  lateinit var smartListsManager: SmartListsManager
  lateinit var analytics: AnalyticsReporter

  /**
   * Working copy of the shown items. refreshList writes to it and updateListItems reads it, both
   * while holding this list's own monitor.
   */
  @JvmField val listItems = ArrayList<SmartListItem>()
  /**
   * The changed item is ignored. Any item change resubmits the whole current list.
   */
  val itemListener: (SmartListItem) -> Unit = { updateListItems() }

  @field:InstanceState
  private var deleteListDialogId = -1L
  @field:InstanceState
  private var addNewListDialogId = -1L
  @field:InstanceState
  private var chooseListDialogId = -1L
  @field:InstanceState
  private var moreActionsDialogId = -1L
  @field:InstanceState
  private var renameListDialogId = -1L

  val selectedListId: String?
    get() = arguments?.getString(ARG_SMART_LIST_ID)

  /**
   * Returns null when there is no id argument, or when no list in the repository has that id.
   * Callers treat null as a reason to navigate up.
   */
  val selectedList: SmartList?
    get() {
      val listId = selectedListId ?: return null
      return smartListsManager.lists().firstOrNull { it.id == listId }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Missing key: getBoolean gives false and getBoolean(key, true) gives true, so they differ and
    // inEditMode stays false. Saved key: both calls return the stored value.
    val bundle = savedInstanceState?.let { Bundle(it) } ?: Bundle()
    // Both defaults only agree when the key was actually saved
    if (bundle.getBoolean(KEY_EDIT_MODE) == bundle.getBoolean(KEY_EDIT_MODE, true)) {
      inEditMode = bundle.getBoolean(KEY_EDIT_MODE)
    }

    adapter = MultiViewTypeAdapter(this)

    if (selectedList == null) {
      navigateUp()
    }
  }

  override fun onResume() {
    super.onResume()

    // Paired with unregister in onPause, so repository callbacks only arrive while the fragment is
    // resumed.
    smartListsManager.listeners.register(this)

    (activity as? HomeActivity)?.registerFab(viewLifecycleOwner, binding!!.fab)

    // The list may have been removed while the fragment was paused. If so, it leaves before
    // touching the UI.
    if (selectedList == null) {
      navigateUp()
      return
    }
    refreshList()

    // The icon update is deferred until the RESUMED state.
    launchWhen(LifecycleState.RESUMED) { updateEditModeIcon() }
  }

  override fun onPause() {
    super.onPause()
    smartListsManager.listeners.unregister(this)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean(KEY_EDIT_MODE, inEditMode)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding!!.root.applyWindowInsets(519)

    binding!!.swipeRefresh.setOnRefreshListener(::onRefreshListener)
    binding!!.swipeRefresh.setColorSchemeResources(R.color.primary_brand_400)
    binding!!.swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.bg_tertiary)
    binding!!.swipeRefresh.configureRefreshLayout()

    binding!!.titleContainer.setOnClickListener { showChooseListDialog() }

    binding!!.itemsList.layoutManager = LinearLayoutManager(binding!!.context)
    binding!!.itemsList.adapter = adapter
    binding!!.itemsList.itemAnimator = ItemAnimatorBuilder().apply { supportsChangeAnimations = false }.build()

    // Flips the mode, then resubmits the rows so each wrapper carries the new flag. In edit mode,
    // refreshList keeps the current on-screen order.
    binding!!.editButton.setOnClickListener {
      inEditMode = !inEditMode
      updateEditModeIcon()
      updateListItems()
    }

    itemTouchHelper = ItemTouchHelper(CategorySwipeCallback(this, binding!!.context, R.drawable.ic_delete)).apply {
      attachTo(binding!!.itemsList)
    }

    binding!!.fab.setOnClickListener {
      AddDirectoryDialog().apply {
        setDialogArgs(addNewListDialogId, BundleFactory(null) { }.build())
        showInChildManager(this@CategoryFragment, true)
      }
    }

    // Rebuilds the list on each header height emission, for as long as the view lifecycle lasts.
    binding!!.headerView.heightFlow().collectIn(viewLifecycleOwner) { refreshList() }

    binding!!.toolbar.setOnBackClickListener {
      navigateUp()
    }
    binding!!.toolbar.setOnMoreClickListener {
      showMoreActionsDialog()
    }

    binding!!.toolbarHeader.attachToScrollView(viewLifecycleOwner, binding!!.itemsList)
    binding!!.itemsList.attachToLifecycle(viewLifecycleOwner)
  }

  /**
   * Reloads from the repository synchronously, then clears the spinner straight away. No network
   * wait is involved here.
   */
  private fun onRefreshListener() {
    refreshList()
    onLoadingChanged(false)
  }

  private fun showChooseListDialog() {
    val listId = selectedListId ?: return
    SmartListsFragment().apply {
      setDialogArgs(chooseListDialogId, BundleFactory(null) { putString("selectedSmartListId", listId) }.build())
      showInChildManager(this@CategoryFragment, true)
    }

    // Turns the arrow to point up while the chooser is open. onRecyclerSwipe turns it back to 0
    // when it receives chooseListDialogId.
    binding!!.dropdownArrow.animate().rotation(-180f).setDuration(250).start()
  }

  private fun showMoreActionsDialog() {
    MoreActionsDialogFragment().apply {
      setDialogArgs(moreActionsDialogId)
      showInChildManager(this@CategoryFragment, true)
    }
  }

  override fun onLoadingChanged(isLoading: Boolean) {
    binding!!.swipeRefresh.runOnView { isRefreshing = isLoading }
  }

  /**
   * The selected list may no longer exist after an update. Otherwise the refresh is held until the
   * fragment is resumed.
   */
  override fun onSmartListsUpdated() {
    if (selectedList == null) {
      navigateUp()
      return
    }
    launchWhen(LifecycleState.RESUMED) { refreshList() }
  }

  override fun onDialogResult(dialogType: DialogResult, reqId: Long, extras: Bundle?) {
    if (reqId == deleteListDialogId && dialogType == DialogResult.CONFIRM) {
      extras ?: return
      // The confirmed list id comes back in extras, set when the delete dialog was opened from the
      // "delete" action.
      val smartListId = extras.getString(ARG_SMART_LIST_ID) ?: return

      launchWithProgress(true) { onListDeleted(smartListId) }
    }
    if (reqId == addNewListDialogId && dialogType == DialogResult.CONFIRM) {
      extras ?: return
      val newSmartList = extras.getString(RESULT_KEY)
        ?: return

      launchWithProgress(true) { openCreatedList(newSmartList) }
    }
    if (reqId == chooseListDialogId && dialogType == DialogResult.CONFIRM) {
      extras ?: return
      val selectedCategoryId = extras.getString(RESULT_KEY)
      // Picking the list already shown does nothing.
      if (selectedCategoryId == null || selectedCategoryId == selectedListId) return

      val newArgs = BundleFactory(null) { putString(ARG_SMART_LIST_ID, selectedCategoryId) }.build()
      // Creates the arguments bundle if there is none, so the selectedListId getter sees the new
      // id.
      val args = arguments ?: Bundle().also { arguments = it }
      args.putAll(newArgs)

      // revert edit mode
      inEditMode = false
      updateEditModeIcon()

      refreshList()
    }

    if (reqId == moreActionsDialogId && dialogType == DialogResult.CONFIRM) {
      extras ?: return
      // An unknown action string or a missing one is ignored.
      when (extras.getString(RESULT_KEY) ?: return) {
        "delete" -> {
          selectedList?.let { listRef ->
            ConfirmDeleteDialogFragment().apply {
              setDialogArgs(deleteListDialogId,
                BundleFactory(null) { putString("title", listRef.title) }.build(),
                BundleFactory(null) { putString(ARG_SMART_LIST_ID, listRef.id) }.build())
              showInChildManager(this@CategoryFragment, true)
            }
          }
        }
        "rename" -> {
          selectedList?.let { listRef ->
            NameEditorFragment().apply {
              setDialogArgs(renameListDialogId,
                BundleFactory(null) { putString(RESULT_KEY, listRef.title) }.build(),
                BundleFactory(null) { putString(ARG_SMART_LIST_ID, listRef.id) }.build())
              showInChildManager(this@CategoryFragment, true)
            }
          }
        }
        "add" -> {
          AddDirectoryDialog().apply {
            setDialogArgs(addNewListDialogId, BundleFactory(null) { }.build())
            showInChildManager(this@CategoryFragment, true)
          }
        }
      }
    }

    if (reqId == renameListDialogId && dialogType == DialogResult.CONFIRM) {
      extras ?: return
      val smartListId = extras.getString(ARG_SMART_LIST_ID)
        ?: return
      val newSmartList = extras.getString(RESULT_KEY)
        ?: return

      launchWithProgress(true) { onListRenamed(smartListId, newSmartList) }
    }
  }

  override fun onRecyclerSwipe(resId: Long) {
    when (resId) {
      chooseListDialogId -> {
        binding!!.dropdownArrow.animate().rotation(0f).setDuration(250).start()
      }
    }
  }

  private suspend fun openCreatedList(name: String) {
    smartListsManager.createList(name)
      .onSuccess { list ->
        analytics.trackListAdded("Directory")

        // On success, the screen switches to the new list in the same way as picking one from the
        // chooser.
        val newArgs = BundleFactory(null) { putString(ARG_SMART_LIST_ID, list.id) }.build()
        val args = arguments ?: Bundle().also { arguments = it }
        args.putAll(newArgs)
        refreshList()
      }
      .onFailure { smartListsManager.reportError(this, it) }
  }

  /**
   * The shown list is gone after a successful delete, so the fragment navigates up instead of
   * refreshing.
   */
  private suspend fun onListDeleted(smartListId: String) {
    smartListsManager.deleteList(smartListId)
      .onSuccess {
        analytics.track("List_Deleted", null, AnalyticsProvider.Mixpanel)
        navigateUp()
      }
      .onFailure { smartListsManager.reportError(this, it) }
  }

  /**
   * No refresh is done here. The repository update callback, onSmartListsUpdated, is what
   * refreshes the view.
   */
  suspend fun onListRenamed(smartListId: String, newName: String) {
    smartListsManager.renameList(smartListId, newName)
      .onSuccess {
        analytics.track("List_Renamed", null, AnalyticsProvider.Mixpanel)
      }
      .onFailure { smartListsManager.reportError(this, it) }
  }

  private fun refreshList() {
    // Read once, so the sort choice and the item wrappers built later in updateListItems agree,
    // unless updateListItems turns the mode off for an empty list.
    val isEditing = inEditMode

    // Refresh list from smartListsManager
    val smartList = selectedList ?: return
    binding!!.title.text = smartList.title

    var sortCb: Comparator<SmartListItem> = compareBy(SmartListItem::createdOn)
    synchronized(listItems) {
      if (isEditing) {
        // Ids are taken before the new items are copied in. They give the order currently on
        // screen.
        val ids = listItems.map { it.id }
        // The previous position comes first, then creation time. Example: on-screen order [b, a]
        // plus a new item c gives indexOf values b=0, a=1, c=-1, so the order becomes c, b, a. Any
        // items not seen before sort first among themselves by createdOn.
        sortCb = compareBy<SmartListItem> { ids.indexOf(it.id) }.thenComparing(sortCb)
      }
      smartList.items.pushTo(listItems)
      listItems.sortWith(sortCb)
    }

    updateListItems()
  }

  fun updateListItems() {
    // The copy is taken under the lock, so the adapter gets a list that later refreshes cannot
    // change.
    val items = synchronized(listItems) { listItems.toList() }

    val hasItems = items.isNotEmpty()
    // The edit toggle is hidden when the list has no items.
    binding!!.editButton.visibility = if (hasItems) View.VISIBLE else View.GONE

    // Edit mode is dropped when the list becomes empty, so the button cannot stay in the check
    // state while hidden.
    if (inEditMode && !hasItems) {
      inEditMode = false
      updateEditModeIcon()
    }

    // Each item is wrapped with the current mode, so toggling the mode changes every row's
    // wrapper.
    adapter.submit(items.map { CategoryItemWrapper(it, inEditMode) })
  }

  fun updateEditModeIcon() {
    // The check icon is shown while editing. The edit icon is shown otherwise.
    val editModeResId = if (inEditMode) R.drawable.ic_check else R.drawable.ic_edit
    binding!!.editButton.setImageResource(editModeResId)
  }

  companion object {
    private const val KEY_EDIT_MODE = "inEditMode"
    private const val ARG_SMART_LIST_ID = "smartListId"
    /**
     * The extras key under which dialogs return their main value, such as a name, a chosen list id
     * or an action string.
     */
    private const val RESULT_KEY = "BaseDialogFragment_result"
    @JvmField val DIFF_CALLBACK = ItemStateDiff
  }
}
