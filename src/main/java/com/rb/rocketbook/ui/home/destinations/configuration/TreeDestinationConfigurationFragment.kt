/*
 * Drives a browsable folder tree in a RecyclerView for choosing a destination entry, for
 * subclasses that build the root and load each folder's children. A selection goes through
 * selectTreeItem. It saves the scroll position, fetches unfetched folders in a coroutine through
 * loadChildren, and then pushes the filtered children to TreeAdapter. TreeAdapter is the shared
 * state: it holds the current folder, the selected id and the search query. Saved state keeps only
 * a pruned copy of the path from the root down to the current item, and the current item is
 * reselected later through pendingSelection.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import backpress.BackPressListener
import base.FragmentUtils
import collection.IdSet
import coroutine.CoroutineHelper
import databinding.FragmentDestinationsConfigureDriveBinding
import databinding.ItemTreeBinding
import extensions.isNoneOf
import extensions.merge
import extensions.restoreParcelable
import extensions.restoreString
import resources.ResourceIds

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.recyclerview.ExtraSpaceLinearLayoutManager
import com.rb.rocketbook.ui.custom.view.recyclerview.RecyclerAnimatorBuilder
import com.rb.rocketbook.ui.home.HomeActivity

import java.util.SortedSet
import java.util.TreeSet

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Suppress("unused")
abstract class TreeDestinationConfigurationFragment protected constructor(
	@LayoutRes layoutId: Int
) : BaseDestinationConfigurationFragment(layoutId) {

	/**
	 * Rows are shown by type. clickable sets whether a row reacts to taps, and _internalHandle is
	 * the only gate selectItem checks. It parcels by constant name, so renaming a constant makes
	 * older saved state fail in valueOf.
	 */
	@Keep
	protected enum class Type(val clickable: Boolean, val _internalHandle: Boolean) : Parcelable {

		NONE(false, false),
		ACTION(true, false),
		HEADER(false, false),
		FOLDER(true, true),
		NAME(true, true),
		EXTENDED(true, true);

		override fun describeContents() = 0

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(name)
		}

		class TypeCreator : Parcelable.Creator<Type> {
			override fun createFromParcel(parcel: Parcel): Type {
				return valueOf(parcel.readString()!!)
			}

			override fun newArray(size: Int): Array<Type?> {
				return arrayOfNulls(size)
			}

		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<Type> = TypeCreator()
		}

	}

	/**
	 * A node that owns its children in a sorted set. The comparator, not equals, decides order and
	 * duplicates, so two nodes that compare equal can't both be present. typeAbove holds the type
	 * of the previous sibling for drawing separators. fetched and _scrollState are mutable
	 * per-node cache flags.
	 */
	protected data class TreeItem(
		val id: String,
		val type: Type,
		val extra: String? = null,
		val value: String,
		val displayValue: CharSequence,
		val description: CharSequence? = null,
		@DrawableRes val folderIcon: Int = R.drawable.folder_icon,
		val order: Int = -1,
		val group: Int = -1,
		val children: SortedSet<TreeItem> = sortedSetOf(),
		var fetched: Boolean = false,
		val browsable: Boolean = true,
		val selectable: Boolean = true,
		var typeAbove: Type = Type.NONE,
		val parent: String = id,
		var _scrollState: Parcelable? = null
	) : Parcelable, Comparable<TreeItem> {

		/**
		 * A node whose parent defaults to its own id is a root, so items built without a parent
		 * are roots.
		 */
		val isRoot: Boolean get() = parent == id

		val childrenById get() = children.associateBy { it.id }

		/**
		 * Searches depth-first: first this node, then a direct child by id, then each child's
		 * subtree in sorted order. It returns null when the id is absent.
		 */
		fun findById(id: String): TreeItem? {
			return if (this.id == id) this else childrenById[id] ?:
				children.firstNotNullOfOrNull { it.findById(id) }
		}

		/**
		 * Takes over the other node's loaded subtree, fetched flag and scroll state, and
		 * recomputes typeAbove for the merged children.
		 */
		fun mergeFrom(other: TreeItem) {
			children merge other.children
			updateTypes(other.children)
			fetched = other.fetched
			_scrollState = other._scrollState
		}

		// Hands the stored scroll state to the block once, then forgets it
		fun consumeScrollState(block: (Parcelable) -> Unit): Boolean {
			return _scrollState?.let { block(it); _scrollState = null } != null
		}

		/**
		 * TreeSet uses this for contains, add and remove, so membership depends on order, group,
		 * type, display text and description, not on id.
		 */
		override fun compareTo(other: TreeItem): Int {
			return itemComparator.compare(this, other)
		}

		override fun describeContents() = 0

		/**
		 * Field order here must match createFromParcel exactly. Children are written recursively
		 * after a count, so the whole subtree goes into the parcel.
		 */
		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.writeString(id)
			type.writeToParcel(dest, flags)
			dest.writeString(extra)
			dest.writeString(value)
			TextUtils.writeToParcel(displayValue, dest, flags)
			TextUtils.writeToParcel(description, dest, flags)
			dest.writeInt(folderIcon)
			dest.writeInt(order)
			dest.writeInt(group)
			dest.writeInt(children.size)
			for (child in children) child.writeToParcel(dest, flags)
			dest.writeInt(if (fetched) 1 else 0)
			dest.writeInt(if (browsable) 1 else 0)
			dest.writeInt(if (selectable) 1 else 0)
			typeAbove.writeToParcel(dest, flags)
			dest.writeString(parent)
			dest.writeParcelable(_scrollState, flags)
		}

		class TreeItemCreator : Parcelable.Creator<TreeItem> {
			override fun createFromParcel(parcel: Parcel): TreeItem {
				val id = parcel.readString()!!
				val type = Type.CREATOR.createFromParcel(parcel)
				val extra = parcel.readString()
				val value = parcel.readString()!!
				val displayValue = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
				val description = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
				val folderIcon = parcel.readInt()
				val order = parcel.readInt()
				val group = parcel.readInt()
				// The child count prefix tells the reader how many nested TreeItems to read before
				// the trailing flags.
				val count = parcel.readInt()
				val children = TreeSet<TreeItem>()
				for (i in 0..<count) {
					children += CREATOR.createFromParcel(parcel)
				}
				val fetched = parcel.readInt() != 0
				val browsable = parcel.readInt() != 0
				val selectable = parcel.readInt() != 0
				val typeAbove = Type.CREATOR.createFromParcel(parcel)
				val parent = parcel.readString()!!
				// The nested scroll state is read with this class's loader, matching
				// writeParcelable on the write side.
				val scrollState = parcel.readParcelable<Parcelable>(TreeItem::class.java.classLoader)
				return TreeItem(
					id, type, extra, value, displayValue, description, folderIcon, order, group, children,
					fetched, browsable, selectable, typeAbove, parent, scrollState
				)
			}

			override fun newArray(size: Int): Array<TreeItem?> {
				return arrayOfNulls(size)
			}
		}

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<TreeItem> = TreeItemCreator()
		}

	}

	/**
	 * Created in onCreate and kept across view recreation, so it is detached in onDestroyView and
	 * reattached in onViewCreated.
	 */
	protected lateinit var layoutManager: LinearLayoutManager

	private lateinit var adapter: TreeAdapter
	protected lateinit var rootItem: TreeItem
		private set
	private lateinit var backPressCallback: OnBackPressedCallback

	/**
	 * Set while restoring state and run once by clearPendingSelection, so the saved current item
	 * is reopened only when that is called.
	 */
	private var pendingSelection: Runnable? = null

	/**
	 * Ids not in the tree fall back to the root instead of returning null.
	 */
	protected fun findItemById(id: String): TreeItem {
		return rootItem.findById(id) ?: rootItem
	}

	/**
	 * If the selected id lies in this item's subtree, the saved path starts at that selected node,
	 * so it and its ancestors survive pruning; otherwise it starts at the item.
	 */
	private fun getSavableRootFor(item: TreeItem, selectedId: String?): TreeItem {
		return getSavableRoot(selectedId?.let { item.findById(it) } ?: item)
	}

	private fun restoreRootItem(root: TreeItem) {
		rootItem = root
	}

	private fun restoreSelectedItem(item: String) {
		adapter.updateItems(selectedId = item)
	}

	private fun restoreCurrentItem(item: String) {
		// Delayed rather than run now, because reselecting may start loading children.
		pendingSelection = Runnable { selectCurrentItem(item) }
	}

	private fun selectCurrentItem(currentItem: String) {
		selectTreeItem(findItemById(currentItem), adapter.selectedId)
	}

	/**
	 * Subclasses fill item.children here. ACTION children already present are kept by the caller.
	 */
	protected open suspend fun loadChildren(item: TreeItem) {
	}

	/**
	 * Regaining focus reapplies the text still in the search box to the current folder.
	 */
	private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
		val query = treeBinding.search.query.toString()
		if (hasFocus) {
			adapter.updateItems(query = query)
		}
	}

	private fun onUpClick(view: View) {
		navigateUp()
	}

	protected abstract fun createRootItem(): TreeItem

	private fun onRefresh() {
		refreshCurrentItem()
	}

	/**
	 * Only enabled away from the root; see selectTreeItem.
	 */
	private fun onBackPressedCallback(callback: OnBackPressedCallback) {
		navigateUpTree()
	}

	private fun onSearchClick(view: View) {
		treeBinding.search.isIconified = false
	}

	/**
	 * Returning false keeps SearchView's default close behaviour after the filter is cleared.
	 */
	private fun onSearchClose(): Boolean {
		adapter.updateItems(query = null)
		return false
	}

	/**
	 * After a reload, each new child whose id matched an old child takes over that old child's
	 * loaded subtree and scroll state, so subfolders opened earlier aren't discarded.
	 */
	private fun mergeChildren(parent: TreeItem, childrenById: Map<String, TreeItem>) {
		for (child in parent.children) {
			val holder = childrenById[child.id] ?: continue
			child.mergeFrom(holder)
		}
	}

	/**
	 * The binding can be absent once the view is gone, so the spinner reset is skipped then.
	 */
	private fun stopRefreshing() {
		FragmentUtils.getViewBindingHolder<FragmentDestinationsConfigureDriveBinding>(this)?.swipeRefresh?.isRefreshing = false
	}

	/**
	 * Keeps typeAbove consistent for the new node and the one after it, so separator rules stay
	 * right without recomputing the whole set.
	 */
	private fun insertSorted(parent: TreeItem, child: TreeItem) {
		// This check uses the comparator, so a child that sorts equal to an existing one is
		// ignored.
		if (child in parent.children) return
		val previous = parent.children.headSet(child).lastOrNull()
		val next = parent.children.tailSet(child).firstOrNull()
		// The neighbours come from headSet and tailSet. For example, inserting a FOLDER between a
		// HEADER and a NAME gives the folder typeAbove HEADER and the name typeAbove FOLDER.
		child.typeAbove = previous?.type ?: Type.NONE
		next?.typeAbove = child.type
		parent.children += child
	}

	/**
	 * Replaces a same-id child with the new one and carries over its loaded subtree. Subclasses
	 * can use it from loadChildren.
	 */
	protected fun TreeItem.mergeChild(
		child: TreeItem
	) {
		val existing = childrenById[child.id]
		// Removal comes first: the new child may sort elsewhere, or it may sort equal and be
		// rejected by insertSorted.
		existing?.let { children -= it }
		existing?.let { child.mergeFrom(it) }
		insertSorted(this, child)
	}

	private fun restoreStateAndRun(item: TreeItem, runnable: Runnable?) {
		item.consumeScrollState(layoutManager::onRestoreInstanceState)
		runnable?.run()
	}

	/**
	 * NONE, ACTION and HEADER rows are ignored here. Other rows update details and then open or
	 * highlight the row.
	 */
	protected fun selectItem(
		item: TreeItem,
		runnable: Runnable?
	) {
		if (!item.type._internalHandle) {
			return
		}
		// The parent is set to the item id only for selectable items, otherwise null; the same
		// rule picks the highlighted id below.
		details = details.copy(
			value = item.value,
			parent = item.id.takeIf { item.selectable }
		)
		selectTreeItem(item, item.id.takeIf { item.selectable }, runnable)
	}

	protected open fun onTreeItemSelected(item: TreeItem) {
		selectItem(item, null)
	}

	/**
	 * Clearing fetched forces selectTreeItem to reload. Saving the scroll first lets the reload
	 * restore position instead of jumping to the top.
	 */
	protected fun refreshCurrentItem(restoreScrollState: Boolean = false) {
		adapter.currentItem.fetched = false
		if (restoreScrollState) {
			adapter.currentItem._scrollState = layoutManager.onSaveInstanceState()
		}
		selectTreeItem(adapter.currentItem, adapter.selectedId, Runnable {
			stopRefreshing()
		})
	}

	/**
	 * Returns false at the root so back-press callers can fall through to default handling. reset
	 * forces the parent to reload.
	 */
	protected fun navigateUpTree(reset: Boolean = false): Boolean {
		val item = adapter.currentItem
		if (item.isRoot) {
			return false
		}
		val target = findItemById(item.parent)
		if (reset) target.fetched = false
		onTreeItemSelected(target)
		return true
	}

	/**
	 * Runs the restored selection at most once and then drops it.
	 */
	protected fun clearPendingSelection() {
		pendingSelection?.run()
		pendingSelection = null
	}

	/**
	 * Browsable items become the current folder, and are loaded first if not yet fetched.
	 * Non-browsable items only change the highlighted row inside the current folder.
	 */
	private fun selectTreeItem(
		item: TreeItem,
		selectedId: String?,
		runnable: Runnable? = null
	) {
		// The outgoing folder's position is stored on it, so returning later can restore it.
		if (item.browsable && item.id != adapter.currentItem.id) {
			adapter.currentItem._scrollState = layoutManager.onSaveInstanceState()
		}
		// Back-press interception is on only while a non-root folder is shown.
		if (item.browsable) {
			backPressCallback.isEnabled = !item.isRoot
		}
		if (item.browsable && !item.fetched) {
			CoroutineHelper.launch(this) {
				// The cached children are shown first so the folder opens at once while loading
				// runs.
				adapter.updateItems(item, selectedId = selectedId)
				val oldChildren = item.childrenById
				// ACTION rows aren't produced by loadChildren, so they are kept across reloads.
				item.children.removeIf { it.type != Type.ACTION }
				loadChildren(item)
				mergeChildren(item, oldChildren)
				// Suspends until the list diff is committed, so the scroll restore below acts on
				// the new rows.
				adapter.updateItemsSuspend(item, selectedId = selectedId)
				// Without a stored position the list starts at the top.
				val hasBeenRestored = item.consumeScrollState(layoutManager::onRestoreInstanceState)
				if (!hasBeenRestored) {
					FragmentUtils.getViewBindingHolder<FragmentDestinationsConfigureDriveBinding>(
						this@TreeDestinationConfigurationFragment
					)?.recyclerView?.scrollToPosition(0)
				}
				runnable?.run()
				// If the remembered selection isn't among the reloaded children, the folder itself
				// is selected through onTreeItemSelected.
				if (selectedId != null && selectedId != item.id) {
					if (item.children.none { it.id == selectedId }) {
						onTreeItemSelected(item)
					}
				}
			}
		} else if (item.browsable) {
			// Already fetched: the cached children are shown, and scroll restore and the runnable
			// wait for the list commit.
			adapter.updateItems(
				item,
				selectedId = selectedId,
				runnable = { restoreStateAndRun(item, runnable) }
			)
		} else {
			// Keeps the current folder and only moves the highlight.
			adapter.updateItems(selectedId = selectedId, runnable = runnable)
		}
	}

	protected final override val bindingInflater get() = FragmentDestinationsConfigureDriveBinding::inflate

	private class ItemDiffCallback : DiffUtil.ItemCallback<TreeItem>() {

		private fun itemsMatch(oldItem: TreeItem, newItem: TreeItem): Boolean {
			return false
		}

		private fun contentsMatch(oldItem: TreeItem, newItem: TreeItem): Boolean {
			return oldItem.id == newItem.id
		}

		override fun areItemsTheSame(
			oldItem: TreeItem,
			newItem: TreeItem
		): Boolean = itemsMatch(oldItem, newItem)
		override fun areContentsTheSame(
			oldItem: TreeItem,
			newItem: TreeItem
		): Boolean = contentsMatch(oldItem, newItem)

	}

	private class TreeAdapter(
		private val onClick: (TreeItem) -> Unit
	) : ListAdapter<TreeItem, TreeViewHolder>(
		itemCallback
	) {

		/**
		 * ACTION and HEADER rows never match directly. A null query becomes empty, which every
		 * display text contains.
		 */
		private fun matchesFilter(query: String?, item: TreeItem): Boolean {
			return item.type.isNoneOf(Type.ACTION, Type.HEADER) &&
				item.displayValue.contains(query.orEmpty(), ignoreCase = true)
		}

		fun updateItems(
			item: TreeItem = currentItem,
			selectedId: String? = this.selectedId,
			query: String? = this.query,
			runnable: Runnable? = null
		) {
			// Switching to another item drops the search query
			val filterQuery = if (initialized && currentItem.id != item.id) null else query
			currentItem = item
			this.selectedId = selectedId
			this.query = filterQuery
			initialized = true
			// For example, with query "rep", a FOLDER "Reports" in group 2 is kept, the HEADER of
			// group 2 is kept because its group matched, ACTION rows always stay, and a HEADER
			// whose group has no match is dropped. With no query, only headers of empty groups
			// disappear.
			val filteredContent = item.children.filter { matchesFilter(filterQuery, it) }
			val filteredIds = IdSet.factory.create(filteredContent.map { it.id })
			val filteredGroups = IdSet.factory.create(filteredContent.map { it.group })
			val filtered = item.children.filter {
				it.type == Type.ACTION || it.id in filteredIds || (
					it.type == Type.HEADER && it.group in filteredGroups
					)
			}
			submitList(filtered, runnable)
		}

		/**
		 * Resumes the coroutine from submitList's commit callback, so callers continue only after
		 * the new list is shown.
		 */
		suspend fun updateItemsSuspend(
			item: TreeItem = currentItem,
			selectedId: String? = this.selectedId,
			query: String? = this.query
		) {
			suspendCoroutine { continuation ->
				updateItems(item, selectedId, query, ResumeRunnable(continuation))
			}
		}

		private class ResumeRunnable(cont: Continuation<Unit>) : Runnable {
			private val continuation = cont
			override fun run() {
				continuation.resume(Unit)
			}
		}

		lateinit var currentItem: TreeItem
			private set
		var selectedId: String? = null
			private set

		private var query: String? = null
		private var initialized = false

		/**
		 * The highlight follows the adapter's selectedId at bind time.
		 */
		override fun onBindViewHolder(holder: TreeViewHolder, position: Int) {
			val item = getItem(position)
			holder.bind(item, item.id == selectedId, position, onClick)
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreeViewHolder {
			val binding = ItemTreeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			return TreeViewHolder(binding)
		}

	}

	private class TreeViewHolder(private val binding: ItemTreeBinding) : RecyclerView.ViewHolder(binding.root) {

		fun bind(item: TreeItem, isSelected: Boolean, position: Int, onClick: (TreeItem) -> Unit) {
			binding.root.isSelected = isSelected
			// A separator appears only on a header that follows a folder and isn't the first row.
			binding.topSeparator.visibility = if (item.type == Type.HEADER && position > 0 && item.typeAbove == Type.FOLDER) {
				View.VISIBLE
			} else {
				View.GONE
			}
			binding.root.isClickable = item.type.clickable
			binding.nodeFolderContainer.visibility = if (item.type == Type.FOLDER) View.VISIBLE else View.GONE
			binding.nodeHeaderContainer.visibility = if (item.type == Type.HEADER) View.VISIBLE else View.GONE
			binding.nodeNameItemContainer.visibility = if (item.type == Type.NAME) View.VISIBLE else View.GONE
			binding.nodeExtendedNameItemContainer.visibility = if (item.type == Type.EXTENDED) View.VISIBLE else View.GONE
			binding.nodeNewItemContainer.visibility = if (item.type == Type.ACTION) View.VISIBLE else View.GONE
			when (item.type) {
				Type.FOLDER -> binding.nodeFolderName.text = item.displayValue
				Type.HEADER -> binding.nodeHeaderName.text = item.displayValue
				Type.NAME -> binding.nodeNameItemName.text = item.displayValue
				Type.EXTENDED -> binding.nodeExtendedNameItemName.text = item.displayValue
				Type.ACTION -> binding.nodeNewItemName.text = item.displayValue
				else -> {}
			}
			binding.nodeDescription.text = item.description
			binding.nodeFolderIcon.setImageResource(
				item.folderIcon
			)
			// The arrow shows for browsable folders unless a fetch has already found them empty.
			binding.nodeArrow.visibility = if (
				item.type != Type.FOLDER ||
				!item.browsable ||
				(item.fetched && item.children.isEmpty())
			) {
				View.GONE
			} else {
				View.VISIBLE
			}
			binding.root.setOnClickListener {
				onClick(item)
			}
		}

	}

	private companion object {

		/**
		 * Order comes first, then group, then type by enum position, then case-insensitive text.
		 * For example, in the same order and group a HEADER sorts before a FOLDER, and a FOLDER
		 * before a NAME.
		 */
		val itemComparator = compareBy<TreeItem>(
			TreeItem::order,
			TreeItem::group,
			TreeItem::type,
			{ it.displayValue.toString().lowercase() },
			{ it.description?.toString()?.lowercase() }
		)

		val itemCallback = ItemDiffCallback()

		/**
		 * Walks items in iteration order and sets each one's typeAbove to the previous item's
		 * type, with NONE for the first.
		 */
		fun updateTypes(items: Collection<TreeItem>) {
			items.fold<TreeItem, TreeItem?>(null) { prev, item ->
				item.typeAbove = prev?.type_ ?: Type.NONE
				item
			}
		}

		private val TreeItem.type_ get() = type
	}

	// Builds a pruned copy of the path from the given item up to the root, for saving in a bundle
	private fun getSavableRoot(item: TreeItem, idSet: Set<String> = setOf()): TreeItem {
		// The copy gets its own TreeSet, so pruning never touches the live tree.
		val copy = item.copy(children = TreeSet(item.children))
		// The starting item keeps only its ACTION rows. Each ancestor keeps ACTION rows, the path
		// child and the headers of that child's group.
		copy.children.removeIf { it.type != Type.ACTION && it.id !in idSet }
		updateTypes(copy.children)
		// Every saved node is marked unfetched, so after restore each level is loaded again.
		copy.fetched = false
		if (copy.isRoot) {
			return copy
		}
		val parentItem = findItemById(copy.parent)
		var parent = parentItem.copy(children = TreeSet(parentItem.children))
		// The copy compares equal to the original, and TreeSet ignores an add when an equal
		// element is present, so the original must be removed first.
		parent.children.removeIf { it.id == copy.id }
		parent.children += copy
		// Recurses upward. For root > A > B, saving B keeps B's actions, then A with B plus B's
		// group headers, then the root with A plus A's group headers.
		parent = getSavableRoot(
			parent,
			IdSet.factory.create(parent.children.filter { it.id == copy.id || (
				it.type == Type.HEADER && it.group == copy.group)
			}.map { it.id }
		))
		return parent
	}

	/**
	 * The root is built first so the adapter always has an item. Saved state then replaces the
	 * root, and the selected and current ids are applied in that order.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		rootItem = createRootItem()
		savedInstanceState?.restoreParcelable(
			"rootItem",
			TreeItem::class.java, ::restoreRootItem
		)
		val ctx = requireContext()
		layoutManager = ExtraSpaceLinearLayoutManager(ctx).apply { setExtraSpace(1f) }
		adapter = TreeAdapter(::onTreeItemSelected)
		// Initializes the adapter's currentItem before any restore callback reads it.
		adapter.updateItems(rootItem, selectedId = null)
		savedInstanceState?.restoreString(
			"selectedItem", ::restoreSelectedItem
		)
		savedInstanceState?.restoreString(
			"currentItem", ::restoreCurrentItem
		)
	}

	/**
	 * The layout manager outlives the view and can be attached to only one RecyclerView at a time,
	 * so it is detached before the next view takes it.
	 */
	override fun onDestroyView() {
		treeBinding.recyclerView.layoutManager = null
		super.onDestroyView()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Stored on the current item before pruning, so it travels inside the saved root.
		adapter.currentItem._scrollState = layoutManager.onSaveInstanceState()
		outState.putParcelable(
			"rootItem",
			getSavableRootFor(
				adapter.currentItem,
				adapter.selectedId
			)
		)
		outState.putString(
			"currentItem",
			adapter.currentItem.id
		)
		adapter.selectedId?.let {
			outState.putString("selectedItem", it)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		treeBinding.recyclerView.layoutManager = layoutManager
		treeBinding.recyclerView.adapter = adapter
		treeBinding.recyclerView.itemAnimator = RecyclerAnimatorBuilder()
			.setChangeAnimations(false)
			.setDuration(0)
			.build()
		treeBinding.swipeRefresh.apply {
			setColorSchemeResources(ResourceIds.refreshColor)
			setProgressBackgroundColorSchemeResource(ResourceIds.refreshBackgroundColor)
			setOnRefreshListener(::onRefresh)
		}
		// Starts disabled; selectTreeItem enables it away from the root.
		backPressCallback = requireActivity().onBackPressedDispatcher
			.addCallback(viewLifecycleOwner, false, ::onBackPressedCallback)
		val activity = activity
		// Inside HomeActivity, back presses also go to navigateUpTree, whose false result at the
		// root lets them pass on.
		if (activity is HomeActivity) {
			activity.backPressHandler.addListener(
				viewLifecycleOwner,
				object : BackPressListener {
					override fun onBackPressed(): Boolean {
						return navigateUpTree()
					}
				}
			)
		}
		treeBinding.search.apply {
			setOnClickListener(::onSearchClick)
			setOnQueryTextListener(object : SearchView.OnQueryTextListener {
				override fun onQueryTextSubmit(query: String): Boolean {
					treeBinding.search.clearFocus()
					return false
				}

				override fun onQueryTextChange(newText: String): Boolean {
					adapter.updateItems(query = newText)
					return false
				}
			})
			setOnCloseListener(::onSearchClose)
			setOnQueryTextFocusChangeListener(::onSearchFocusChanged)
		}
		treeBinding.upButton.setOnClickListener(::onUpClick)
		// Applies a restored root scroll position once.
		rootItem.consumeScrollState(layoutManager::onRestoreInstanceState)
	}

	private val treeBinding
		get() = binding as FragmentDestinationsConfigureDriveBinding
}
