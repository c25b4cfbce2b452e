package com.rb.rocketbook.ui.home.destinations.configuration

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.recyclerview.ExtraSpaceLinearLayoutManager
import unnamed.ArgsFactory
import unnamed.BackCallbackOwner
import unnamed.BackPressUtils
import unnamed.BaseDestinationFragment
import unnamed.BindingFactory
import unnamed.BundleUtils
import unnamed.ChainedFactory
import unnamed.ClickListener
import unnamed.CommonViewUtils
import unnamed.ConfigureDriveBindingInflater
import unnamed.DestinationTreeAdapter
import unnamed.DestinationsConfigureDriveBinding
import unnamed.DispatchRunnable4
import unnamed.FactoryHolder
import unnamed.FocusChangeHandler
import unnamed.ItemAnimatorBuilder
import unnamed.ItemIdSet
import unnamed.ItemRunnable
import unnamed.LifecycleUtils
import unnamed.OnRefreshListener
import unnamed.QueryTextListener
import unnamed.RefreshCallback
import unnamed.RefreshCollector
import unnamed.SelectItemCoroutine
import unnamed.SelectionCallback
import unnamed.TreeFunctionReference
import unnamed.TreeItem

abstract class TreeItemComparator : BaseDestinationFragment<DestinationsConfigureDriveBinding>(1) {

    companion object {
        @JvmField
        val ARGS_FACTORY = ArgsFactory(15)

        @JvmField
        val ITEM_COMPARATOR = ChainedFactory(
            ChainedFactory(
                ChainedFactory(
                    ChainedFactory(
                        ChainedFactory(FactoryHolder(17), 12), 13), 14), 15), 16)

        // Puts the item into the parent's children, taking over an existing child with the same id,
        // and keeps the typeAbove links of the neighbours in order.
        @JvmStatic
        fun relinkItem(parent: TreeItem, item: TreeItem) {
            // The children set is kept sorted, so the neighbours found through headSet and tailSet
            // are the item's real neighbours in display order.
            val set = parent.children
            val existing = set.find { child -> child.itemId == item.itemId }
            if (existing != null)
                // The old child is removed before the contains check below; otherwise a child with
                // the same id would block the new item from taking its place.
                set.remove(existing)
            existing?.let(item::updateFrom)
            if (set.contains(item))
                return
            // Once the item is inserted, the item that was next below previous now sits below the
            // item, so both typeAbove links must be rewritten.
            val previous = set.headSet(item).lastOrNull()
            val next = set.tailSet(item).firstOrNull()
            item.typeAbove = previous?.type ?: TreeDestinationConfigurationFragment.Type.NONE
            next?.typeAbove = item.type
            set.add(item)
        }

        @JvmStatic
        fun refreshCurrent(fragment: TreeItemComparator) {
            val current = fragment.adapter.currentItem
            // Clearing fetched makes applySelection take the fetch path instead of only reapplying
            // the filter.
            current.fetched = false
            fragment.applySelection(current, fragment.adapter.selectedKey, RefreshCallback(fragment, 5))
        }

    }

    lateinit var adapter: DestinationTreeAdapter
    lateinit var rootItem: TreeItem
    lateinit var listLayoutManager: ExtraSpaceLinearLayoutManager
    lateinit var backPressCallback: BackCallbackOwner

    var pendingCurrentItem: DispatchRunnable4? = null

    final override val bindingFactory: BindingFactory = BindingFactory(0, ConfigureDriveBindingInflater.INSTANCE, 17)

    open suspend fun fetchChildren(item: TreeItem) {}

    abstract fun createRoot(): TreeItem

    fun findItem(id: String): TreeItem {
        // An unknown id falls back to the root rather than failing.
        return rootItem.findDescendant(id) ?: rootItem
    }

    fun layoutManager(): LinearLayoutManager {
        return listLayoutManager;
    }

    fun root(): TreeItem {
        return rootItem
    }

    // Copies the item and its ancestors up to the root, keeping at each level only the children whose ids are held.
    fun buildSubtree(item: TreeItem, heldIds: Set<String>): TreeItem {
        val copy = item.copy()
        // Because the children are pruned first, the typeAbove links are rebuilt so no link points
        // at a sibling that was dropped.
        copy.children.removeIf { child -> !heldIds.contains(child.itemId) }
        val iterator: Iterator<TreeItem> = copy.children.iterator()
        var previous: TreeItem? = null
        while (iterator.hasNext()) {
            val child: TreeItem = iterator.next()
            child.typeAbove = previous?.type ?: TreeDestinationConfigurationFragment.Type.NONE
            previous = child
        }
        // Copies are marked unfetched so a restored level reloads its children when shown.
        copy.fetched = false
        if (copy.isRoot()) {
            return copy;
        }

        val parent: TreeItem = findItem(copy.parentId).copy();
        val set: MutableSet<TreeItem> = parent.children;
        // The sibling with the same id is dropped before the pruned copy is added, so the parent
        // copy never holds both.
        set.removeIf { sibling -> sibling.itemId == copy.itemId }
        set.add(copy)
        // At each parent level only the path child and the headers of its group are kept. With an
        // empty held set, as in onSaveInstanceState, the result is a single chain from the root
        // down to the item.
        return buildSubtree(
            parent,
            ItemIdSet(set.filter { sibling -> sibling.itemId == copy.itemId || (
            sibling.type == TreeDestinationConfigurationFragment.Type.HEADER && sibling.group == copy.group) }
                .map { it.itemId }.toSet()))
    }

    fun navigateUp(tScroll: Boolean): Boolean {
        val current = adapter.currentItem
        if (current.isRoot())
            // Returning false at the root lets the caller treat the back action as not handled.
            return false;
        val parent = findItem(current.parentId);
        if(tScroll)
            parent.fetched = false;
        navigateTo(parent);
        return true;
    }

    fun runPendingItem() {
        if(pendingCurrentItem != null)
            pendingCurrentItem!!.run()
        // Cleared after running so the pending item is applied at most once.
        pendingCurrentItem = null;
    }

    open fun navigateTo(item: TreeItem) {
        selectItem(item, null);
    }

    fun selectItem(item: TreeItem, callback: Runnable?) {
        val id = item.itemId;
        val selectable = item.isSelectable;
        if(!item.type.get_internalHandle())
            return;
        details = details.copy(path = item.path, folderId = if (selectable) id else null);
        applySelection(item, if (selectable) id else null, callback);
    }

    fun applySelection(item: TreeItem, transientId: String?, callback: Runnable?) {
        val browsable = item.isBrowsable;
        if(browsable && item.itemId != adapter.currentItem.itemId)
            // Scroll state is saved only when leaving one browsable item for another, so
            // reselecting the same item keeps its saved position.
            adapter.currentItem.scrollState = layoutManager().onSaveInstanceState();
        if(browsable)
            // The back callback is active only below the root, so back at the root falls through
            // to the dispatcher.
            backPressCallback.setEnabled(!item.isRoot())
        if(browsable && !item.fetched) {
            launchWhenCreated(false, SelectItemCoroutine(this, item, transientId, callback, null))
            // Unfetched items are loaded in the coroutine, so the filter is not applied here.
            return;
        }
        (if (browsable) adapter.applyFilter(item, transientId, onComplete = ItemRunnable(item, this, callback, 13)) else adapter.applyFilter(selectedKey = transientId, onComplete = callback))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootItem = createRoot();
        // A saved tree replaces the fresh root, keeping the restored path and scroll state.
        savedInstanceState?.let { BundleUtils.getParcelable(it, "rootItem", TreeItem::class.java) }?.also {
            rootItem = it;
        }
        requireContext()
        listLayoutManager = ExtraSpaceLinearLayoutManager(1);
        listLayoutManager.extraSpaceFactor = 1.0f;
        adapter = DestinationTreeAdapter(
            TreeFunctionReference(
                1, this, TreeItemComparator::class.java, "onTreeItemSelected",
                "onTreeItemSelected(Lcom/rb/rocketbook/ui/home/destinations/configuration/TreeDestinationConfigurationFragment\$TreeItem;)V",
                0, 15));
        adapter.applyFilter(root(), null)

        savedInstanceState?.getString("selectedItem")?.also(SelectionCallback(this, 0))

        savedInstanceState?.getString("currentItem")?.let {
            // The current item is held back until it can be run, instead of being applied during
            // onCreate.
            pendingCurrentItem = DispatchRunnable4(this, it, 13)
        }
    }

    final override fun onDestroyView() {
        // The layout manager outlives the view, and a LayoutManager may be attached to only one
        // RecyclerView, so it is detached before a new view reuses it.
        binding.recyclerView.layoutManager = null;
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Captured before the subtree is built so the current item holds its latest position.
        adapter.currentItem.scrollState = layoutManager().onSaveInstanceState();
        val subtree = buildSubtree(
            (adapter.selectedKey?.let { adapter.currentItem.findDescendant(it) } ?: adapter.currentItem),
            emptySet());
        outState.putParcelable("rootItem", subtree);
        outState.putString("currentItem", adapter.currentItem.itemId)
        if (adapter.selectedKey != null)
            outState.putString("selectedItem", adapter.selectedKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = layoutManager();
        binding.recyclerView.adapter = adapter;
        val recyclerView = binding.recyclerView
        val animatorBuilder = ItemAnimatorBuilder()
        animatorBuilder.supportsChangeAnimations = false
        animatorBuilder.changeDuration = 0L
        recyclerView.itemAnimator = animatorBuilder.build()
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.primary_brand_400);
        binding.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bg_tertiary);
        binding.swipeRefreshLayout.setOnRefreshListener(OnRefreshListener(this));
        CommonViewUtils.setupRefreshLayout(binding.swipeRefreshLayout);
        backPressCallback = BackPressUtils.addCallback(
            requireActivity().onBackPressedDispatcher, viewLifecycleOwner, false, SelectionCallback(this, 1))
        binding.toolbar.setOnBackClickListener(ClickListener(this, 1))
        binding.searchView.setOnClickListener(ClickListener(this, 2))
        binding.searchView.setOnQueryTextListener(QueryTextListener(this, 10))
        binding.searchView.setOnCloseListener(OnRefreshListener(this))
        binding.searchView.setOnQueryTextFocusChangeListener(FocusChangeHandler(this, 11))
        binding.confirmButton.setOnClickListener(ClickListener(this, 0))
        LifecycleUtils.collect(
            CommonViewUtils.changesOf(binding.statusView), viewLifecycleOwner, RefreshCollector(this, 2))
        val root = root()
        val yn = layoutManager()::onRestoreInstanceState;
        // Cleared after use so a later view does not jump back to the same position.
        root.scrollState?.also { yn.invoke(it); root.scrollState = null }
    }
}
