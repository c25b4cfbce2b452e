package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.rb.rocketbook.R
import com.rb.rocketbook.model.SmartListItem
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView
import com.rb.rocketbook.ui.smartLists.CategoryFragment
import java.util.Date

/** Binding of fragment_smart_lists_category.xml, built by SmartListsCategoryInflater (its argument order). */
class FragmentSmartListsCategoryBinding(
    private val rootView: SwipeRefreshLayout,
    @JvmField val bottomControls: LinearLayout,
    @JvmField val fab: FloatingActionButton,
    @JvmField val itemsList: CustomRecyclerView,
    @JvmField val dropdownArrow: AppCompatImageView,
    @JvmField val title: AppCompatTextView,
    @JvmField val editButton: AppCompatImageView,
    @JvmField val titleContainer: LinearLayout,
    @JvmField val looseFocusView: View,
    @JvmField val swipeRefresh: SwipeRefreshLayout,
    @JvmField val toolbar: ToolbarView,
    @JvmField val toolbarHeader: ToolbarHeader,
) : ViewBinding {
    /** The header row (list title and its dropdown arrow). */
    val headerView: LinearLayout get() = titleContainer

    override fun getRoot(): SwipeRefreshLayout = rootView
}

/** Binding of smart_list_item.xml: one item of a smart list. */
class SmartListItemBinding(
    private val rootView: LinearLayout,
    @JvmField val checkbox: CompoundButton,
    @JvmField val lockedIndicator: AppCompatImageView,
    @JvmField val description: AppCompatEditText,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): SmartListItemBinding {
            val view = inflater.inflate(R.layout.smart_list_item, parent, attach)
            return SmartListItemBinding(
                view as LinearLayout,
                view.findViewById<AppCompatCheckBox>(R.id.checkbox),
                view.findViewById(R.id.locked_indicator),
                view.findViewById(R.id.description),
            )
        }
    }
}

/** A row of CategoryFragment's list: [item] is shown, [locked] in edit mode (no editing, drag handle instead of the checkbox). */
data class ItemState(@JvmField val item: SmartListItem?, @JvmField val locked: Boolean)

/** Rows are the same item when their ids match. */
object ItemStateDiff : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        (oldItem as ItemState).item?.id == (newItem as ItemState).item?.id

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}

/** What CategorySwipeCallback asks of a row. */
interface CategoryViewHolder {
    fun isSwipeable(): Boolean
    fun resetDragState()
    fun onSwiped()
}

/** ItemTouchHelper.Callback whose swipe goes to the swiped row, and whose clearView is given the row only. */
abstract class SwipeDragCallback : ItemTouchHelper.Callback() {
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        (viewHolder as? CategoryViewHolder)?.onSwiped()
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        clearView(viewHolder)
    }

    open fun clearView(viewHolder: RecyclerView.ViewHolder) {}
}

fun ItemTouchHelper.attachTo(recyclerView: RecyclerView) = attachToRecyclerView(recyclerView)

/** An item row. Its drag handle starts a drag; a swipe deletes the item. */
class SmartListPresenter(inflater: LayoutInflater, parent: ViewGroup, @JvmField val holder: CategoryFragment) :
    ItemHolder(SmartListItemBinding.inflate(inflater, parent, false).root, 0), CategoryViewHolder {

    @JvmField val binding: ViewBinding = SmartListItemBinding(
        itemView as LinearLayout, itemView.findViewById(R.id.checkbox), itemView.findViewById(R.id.locked_indicator), itemView.findViewById(R.id.description))

    /** Saves the row's item (set on each bind). */
    @JvmField var pendingAction: Runnable? = null

    init {
        (binding as SmartListItemBinding).lockedIndicator.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                holder.itemTouchHelper.startDrag(this)
                true
            } else false
        }
    }

    override fun isSwipeable(): Boolean = (binding as SmartListItemBinding).description.isEnabled

    override fun resetDragState() {
        itemView.translationX = 0f
    }

    override fun onSwiped() {
        val listId = holder.selectedListId ?: return
        val item = synchronized(holder.listItems) { holder.listItems.getOrNull(bindingAdapterPosition) } ?: return
        holder.launchWithProgress(true) { deleteItem(holder, listId, item) }
    }
}

/** The trailing row: typing a description and pressing done adds an item to the shown list. */
class CategoryHeaderHolder(inflater: LayoutInflater, parent: ViewGroup, @JvmField val holder: CategoryFragment) :
    ItemHolder(inflater.inflate(R.layout.smart_list_add_item, parent, false), 1) {

    init {
        val input = itemView as AppCompatEditText
        input.setOnEditorActionListener { _, actionId, _ ->
            val text = input.text?.toString()?.trim().orEmpty()
            val listId = holder.selectedListId
            if (actionId != EditorInfo.IME_ACTION_DONE || text.isEmpty() || listId == null) return@setOnEditorActionListener false
            input.setText("")
            holder.launchWithProgress(true) { CategoryAddItem(0, holder, listId, text)() }
            true
        }
    }
}

/** The checkbox of an item row: completes or reopens the item, locally at once and then on the backend. */
class ItemCheckedChangeListener(private val presenter: SmartListPresenter, private val item: SmartListItem, @Suppress("unused") private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val fragment = presenter.holder
        val listId = fragment.selectedListId ?: return
        item.status = if (isChecked) SmartListItem.STATUS_COMPLETED else SmartListItem.STATUS_OPEN
        fragment.itemListener(item)
        fragment.launchWithProgress(true) {
            val result = fragment.smartListsManager.updateItem(listId, item)
            // Analytics only for an item completed on the backend; List_Quantity counts every smart list.
            if (result.isSuccess && isChecked) {
                val properties = AnalyticsEvent()
                properties.add("List_Quantity", fragment.smartListsManager.loadLists().size, AnalyticsProvider.Renberix)
                fragment.analytics.track("List_Item_Complete", properties, AnalyticsProvider.All)
            }
        }
    }
}

/** The description of an item row: when it loses focus with a changed text, the item is saved. */
class ItemFocusChangeListener(private val presenter: SmartListPresenter, private val item: SmartListItem, @Suppress("unused") private val kind: Int) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) return
        val text = (presenter.binding as SmartListItemBinding).description.text?.toString().orEmpty()
        if (text == item.description) return
        item.description = text
        presenter.pendingAction?.run()
    }
}

/** DeferredAction kind 10: saves an edited item of the shown list (nothing without a shown list). */
fun saveEditedItem(presenter: SmartListPresenter, item: SmartListItem) {
    val fragment = presenter.holder
    val listId = fragment.selectedListId ?: return
    fragment.launchWithProgress(true) { editItem(fragment, listId, item) }
}

/** CategoryFragment's callbacks: SmartListRepository's listener calls arrive as onSmartListsUpdated / onLoadingChanged. */
interface ListFragmentCallbacks : SmartListsListener {
    fun onLoadingChanged(isLoading: Boolean)
    fun onSmartListsUpdated()
    fun onRecyclerSwipe(resId: Long)

    override fun onSmartListsChanged() = onSmartListsUpdated()
    override fun onSyncStateChanged(isSyncing: Boolean) = onLoadingChanged(isSyncing)
}

val SmartListRepository.listeners: JobRegistry<SmartListsListener> get() = jobs

fun <T> JobRegistry<T>.register(item: T) = add(item)

fun <T> JobRegistry<T>.unregister(item: T) = remove(item)

fun SmartListRepository.lists(): List<com.rb.rocketbook.model.SmartList> = loadLists()

fun SmartListRepository.reportError(fragment: Fragment, error: Throwable) =
    SmartListRepository.showError(fragment.childFragmentManager, error)

val SmartListItem.createdOn: Date? get() = createdDate

/** Replaces the contents of [target] with these items. */
fun <T> List<T>.pushTo(target: MutableList<T>) {
    target.clear()
    target.addAll(this)
}

val ViewBinding.context: Context get() = root.context

/** The shown list's actions; the result carries "rename", "delete" or "add" under "BaseDialogFragment_result". */
class ListActionsDialog : BaseDialogFragment() {
    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        val actions = listOf("rename" to R.string.sl_action_rename, "delete" to R.string.sl_action_delete, "add" to R.string.sl_action_add)
        return AlertDialog.Builder(requireContext())
            .setItems(actions.map { getString(it.second) }.toTypedArray()) { _, which ->
                dispatchResult(DialogResult.CONFIRM, BundleFactory(getPayload()) { putString("BaseDialogFragment_result", actions[which].first) }.build())
            }
            .create()
    }
}

fun MultiViewTypeAdapter.submit(list: List<Any?>) = submitList(list)
