/*
 * Runs a screen that browses a tree of destination items, lets the user pick one and keeps the
 * list, search filter and back button in step with the item being shown. Selecting an item goes
 * through onItemSelected, selectItem and applySelection. applySelection either redraws the adapter
 * straight away or, for a browsable item not yet fetched, loads its children in a coroutine before
 * redrawing. The tree in rootItem and the adapter's current item and selected key are shared by
 * all of these steps. onCreate must run before onViewCreated, which creates the back callback that
 * applySelection needs; a saved current item is therefore held in pendingCurrentItem until
 * runPendingItem is called.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.recyclerview.ExtraSpaceLinearLayoutManager
import unnamed.ArgsFactory
import unnamed.BaseDestinationFragment
import androidx.core.os.BundleCompat
import unnamed.launchWhenCreated
import kotlin.coroutines.suspendCoroutine
import unnamed.DestinationTreeAdapter
import unnamed.FragmentDestinationsConfigureDriveBinding
import unnamed.FocusChangeHandler
import unnamed.ItemAnimatorBuilder
import unnamed.TreeItem

abstract class TreeItemComparator : BaseDestinationFragment<FragmentDestinationsConfigureDriveBinding>(1) {

    companion object {
        @JvmField
        val ARGS_FACTORY = ArgsFactory(15)

        @JvmField
        val ITEM_COMPARATOR: Comparator<TreeItem> = compareBy<TreeItem>(
            { it.order }, { it.group }, { it.type }, { it.displayValue.toString().lowercase() },
            { it.description?.toString()?.lowercase() })

        // Rows are never the same item to DiffUtil, so every submitted list rebinds all rows.
        @JvmField
        val COMPARATOR = object : DiffUtil.ItemCallback<TreeItem>() {
            override fun areItemsTheSame(oldItem: TreeItem, newItem: TreeItem) = false
            override fun areContentsTheSame(oldItem: TreeItem, newItem: TreeItem) = oldItem.itemId == newItem.itemId
        }

        // Puts the item into the parent's children, taking over an existing child with the same id,
        // and keeps the typeAbove links of the neighbours in order.
        @JvmStatic
        fun relinkItem(parent: TreeItem, item: TreeItem) {
            val set = parent.children
            val existing = set.find { child -> child.itemId == item.itemId }
            if (existing != null)
                set.remove(existing)
            existing?.let { item.updateFrom(it) }
            // Checked after the old child is removed, so this returns only when another child the
            // set counts as equal is still present, and nothing is relinked.
            if (set.contains(item))
                return
            // previous is the last child sorting before the item and next is the first at or after
            // it. For children A and C with the item B between them, B takes A's type and C takes
            // B's type.
            val previous = set.headSet(item).lastOrNull()
            val next = set.tailSet(item).firstOrNull()
            item.typeAbove = previous?.type ?: TreeDestinationConfigurationFragment.Type.NONE
            next?.typeAbove = item.type
            set.add(item)
        }

        @JvmStatic
        fun refreshCurrent(fragment: TreeItemComparator) {
            // Clearing fetched makes applySelection reload the current item's children instead of
            // only redrawing them; the callback then stops the refresh spinner if the view still
            // exists.
            val current = fragment.adapter.currentItem
            current.fetched = false
            fragment.applySelection(current, fragment.adapter.selectedKey, Runnable { fragment._binding?.swipeRefreshLayout?.isRefreshing = false })
        }

    }

    lateinit var adapter: DestinationTreeAdapter
    lateinit var rootItem: TreeItem
    lateinit var listLayoutManager: ExtraSpaceLinearLayoutManager
    lateinit var backPressCallback: OnBackPressedCallback

    var pendingCurrentItem: Runnable? = null

    final override val bindingInflater = FragmentDestinationsConfigureDriveBinding::inflate

    open suspend fun loadChildren(item: TreeItem) {}

    abstract fun createRootItem(): TreeItem

    fun findItem(id: String): TreeItem {
        // Falls back to the root when no descendant has the id, so callers always get an item.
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
        val copy = TreeItem.copy(item)
        copy.children.removeIf { child -> !heldIds.contains(child.itemId) }
        // Recomputes the typeAbove chain over the kept children in iteration order, because
        // dropping children breaks the old links.
        val iterator: Iterator<TreeItem> = copy.children.iterator()
        var previous: TreeItem? = null
        while (iterator.hasNext()) {
            val child: TreeItem = iterator.next()
            child.typeAbove = previous?.type ?: TreeDestinationConfigurationFragment.Type.NONE
            previous = child
        }
        // Copies are marked unfetched so that the item is loaded again after a restore.
        copy.fetched = false
        if (copy.isRoot()) {
            return copy;
        }

        val parent: TreeItem = TreeItem.copy(findItem(copy.parentId));
        val set: MutableSet<TreeItem> = parent.children;
        set.removeIf { sibling -> sibling.itemId == copy.itemId }
        set.add(copy)
        // At the parent's level only this copy and the headers of its group are kept. For a
        // selected item C under B under the root, C keeps no children, B keeps C and the headers
        // of C's group, and the root keeps B and the headers of B's group.
        return buildSubtree(
            parent,
            (set.filter { sibling -> sibling.itemId == copy.itemId || (
            sibling.type == TreeDestinationConfigurationFragment.Type.HEADER && sibling.group == copy.group) }
                .map { it.itemId }.toSet()))
    }

    // The save button: stores the configured destination and leaves the screen.
    open fun onSaveClicked() {
        updateDestination()
    }

    fun navigateUp(tScroll: Boolean): Boolean {
        val current = adapter.currentItem
        if (current.isRoot())
            // Returning false at the root tells the caller that nothing was handled.
            return false;
        val parent = findItem(current.parentId);
        if(tScroll)
            // With tScroll the parent is marked unfetched, so its children are loaded again.
            parent.fetched = false;
        onItemSelected(parent);
        return true;
    }

    fun runPendingItem() {
        if(pendingCurrentItem != null)
            pendingCurrentItem!!.run()
        pendingCurrentItem = null;
    }

    open fun onItemSelected(item: TreeItem) {
        selectItem(item, null);
    }

    fun selectItem(item: TreeItem, callback: Runnable?) {
        val id = item.itemId;
        val selectable = item.selectable;
        // Items whose type has _internalHandle unset are ignored and change neither details nor
        // the list.
        if(!item.type._internalHandle)
            return;
        // Only a selectable item becomes the folder and the highlighted key; otherwise both are
        // cleared.
        details = details.copy(value = item.value, folderId = if (selectable) id else null);
        applySelection(item, if (selectable) id else null, callback);
    }

    fun applySelection(item: TreeItem, transientId: String?, callback: Runnable?) {
        val browsable = item.browsable;
        if(browsable && item.itemId != adapter.currentItem.itemId)
            // Saves the scroll position of the list being left, so that it can be restored when
            // that item is shown again.
            adapter.currentItem.scrollState = layoutManager().onSaveInstanceState();
        if(browsable)
            // Back presses go to this callback only while the browsed item is below the root.
            backPressCallback.isEnabled = !item.isRoot()
        if(browsable && !item.fetched) {
            launchWhenCreated(false) {
                // Shows the item with its current children while loading; the old children keep
                // their subtrees, fetched flags and scroll states through relinkItem.
                adapter.applyFilter(item, transientId, adapter.filterText, null)
                val oldChildren = item.children.toList()
                // Action children stay in place; every other child is dropped before loadChildren
                // fills the list again.
                item.children.removeIf { it.type != TreeDestinationConfigurationFragment.Type.ACTION }
                loadChildren(item)
                for (old in oldChildren) item.children.find { it.itemId == old.itemId }?.updateFrom(old)
                // Waits for the adapter to finish applying the new list, so that the scroll state
                // is restored against the loaded rows and not the old ones.
                suspendCoroutine<Unit> { cont ->
                    adapter.applyFilter(item, transientId, adapter.filterText, Runnable { cont.resumeWith(Result.success(Unit)) })
                }
                val restored = item.scrollState?.let { layoutManager().onRestoreInstanceState(it); item.scrollState = null } != null
                if (!restored) _binding?.recyclerView?.scrollToPosition(0)
                callback?.run()
                // If the highlighted id is neither the item nor one of its loaded children, the
                // item itself is selected instead.
                if (transientId != null && transientId != item.itemId && item.children.none { it.itemId == transientId })
                    onItemSelected(item)
            }
            return;
        }
        (if (browsable) adapter.applyFilter(item, transientId, adapter.filterText, Runnable {
            item.scrollState?.let { layoutManager().onRestoreInstanceState(it); item.scrollState = null }
            // A non-browsable item does not change the list; the current item is redrawn with the
            // new highlighted key.
            callback?.run() }) else adapter.applyFilter(adapter.currentItem, transientId, adapter.filterText, callback))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootItem = createRootItem();
        // A saved subtree replaces the freshly created root.
        savedInstanceState?.let { BundleCompat.getParcelable(it, "rootItem", TreeItem::class.java) }?.also {
            rootItem = it;
        }
        listLayoutManager = ExtraSpaceLinearLayoutManager(requireContext(), 1);
        listLayoutManager.extraSpaceFactor = 1.0f;
        adapter = DestinationTreeAdapter { onItemSelected(it) }
        adapter.applyFilter(root(), null, null, null)

        savedInstanceState?.getString("selectedItem")?.also { adapter.applyFilter(adapter.currentItem, it, adapter.filterText, null) }

        savedInstanceState?.getString("currentItem")?.let {
            // Deferred because applySelection uses backPressCallback, which is only set in
            // onViewCreated; runPendingItem runs this once and clears it.
            pendingCurrentItem = Runnable { applySelection(findItem(it), adapter.selectedKey, null) }
        }
    }

    final override fun onDestroyView() {
        // listLayoutManager lives as long as the fragment, and RecyclerView rejects a layout
        // manager that is still attached to another view, so it is detached before the view goes.
        binding.recyclerView.layoutManager = null;
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The scroll position is saved on the current item first, so that it can travel with the
        // saved subtree.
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
        // Change animations are turned off and take no time, so redraws after filtering do not
        // animate.
        recyclerView.itemAnimator = animatorBuilder.build().apply { changeDuration = 0L }
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.primary_brand_400);
        binding.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.bg_tertiary);
        binding.swipeRefreshLayout.setOnRefreshListener { refreshCurrent(this) }
        // Added disabled; applySelection turns it on away from the root, and back presses then
        // move up one level without forcing a reload.
        backPressCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) { navigateUp(false) }
        binding.toolbar.setOnBackClickListener { navigateUp() }
        binding.searchView.setOnClickListener { binding.searchView.isIconified = false }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean { binding.searchView.clearFocus(); return false }
            override fun onQueryTextChange(newText: String): Boolean {
                // Each change of the search text filters the current item's children again and
                // keeps the highlighted key.
                adapter.applyFilter(adapter.currentItem, adapter.selectedKey, newText, null); return false }
        })
        binding.searchView.setOnCloseListener { adapter.applyFilter(adapter.currentItem, adapter.selectedKey, null, null); false }
        binding.searchView.setOnQueryTextFocusChangeListener(FocusChangeHandler(this, 11))
        binding.confirmButton.setOnClickListener { onSaveClicked() }
        val root = root()
        val yn = layoutManager()::onRestoreInstanceState;
        // Restores the root's saved scroll position once, then clears it so that it is not applied
        // again.
        root.scrollState?.also { yn.invoke(it); root.scrollState = null }
    }
}
