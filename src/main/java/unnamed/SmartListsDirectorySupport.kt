package unnamed

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.rb.rocketbook.R
import com.rb.rocketbook.model.SmartList
import com.rb.rocketbook.ui.custom.view.SearchBarView
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView
import com.rb.rocketbook.ui.smartLists.DirectoryFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The smart lists directory screen's binding (layout fragment_smart_lists_directory; SmartListsDirectoryInflater builds it). */
class DirectoryBinding(
    @JvmField val rootLayout: SwipeRefreshLayout,
    @JvmField val fabplus: FloatingActionButton,
    @JvmField val actionButton: LinearLayout,
    @JvmField val tvCount: AppCompatTextView,
    @JvmField val rvDirectories: CustomRecyclerView,
    @JvmField val actvChoice: SearchBarView,
    @JvmField val swiperefreshInfo: SwipeRefreshLayout,
    @JvmField val toolbarItem: ToolbarView,
    @JvmField val appbarLayout: ToolbarHeader,
) : ViewBinding {
    override fun getRoot(): View = rootLayout
}

/** A row of the directory list (MultiViewTypeAdapter role 2). */
interface ListEntry

/** Base of the directory's wrapped rows (TitleWrapper). */
abstract class ItemWrapper : ListEntry

/** A smart list row: the list, whether the screen is in selection mode and whether this list is selected. */
data class SmartListHolder(
    @JvmField val smartList: SmartList,
    @JvmField val selectionMode: Boolean,
    @JvmField val selected: Boolean,
) : ListEntry

/** The separator row between the title hits and the content hits. */
class ListSeparator : ListEntry {
    override fun equals(other: Any?) = other is ListSeparator
    override fun hashCode() = 1
}

/** The directory's list order: SmartList's own order (by last update). */
object SmartListOrder {
    @JvmField val DEFAULT: Comparator<SmartList> = naturalOrder()
}

object CollectionUtils {
    fun <T> sort(comparator: Comparator<in T>, items: Iterable<T>): List<T> = items.sortedWith(comparator)
}

/** What the directory rows call back into: the directory screen ([host]). */
class DirectoryItemCallback(@JvmField val host: Any, @Suppress("unused") @JvmField val kind: Int) {
    val owner: Any get() = host
}

/** A plain row binding (title and separator rows). */
class EntryBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}

class DirectoryRowBinding(
    @JvmField val row: LinearLayout,
    @JvmField val checkbox: CheckBox,
    @JvmField val title: TextView,
    @JvmField val subtitle: TextView,
) : ViewBinding {
    override fun getRoot(): View = row

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DirectoryRowBinding {
            val view = inflater.inflate(R.layout.smart_lists_directory_item, parent, attach)
            return DirectoryRowBinding(view as LinearLayout, view.findViewById(R.id.checkbox), view.findViewById(R.id.title), view.findViewById(R.id.subtitle))
        }
    }
}

/** Builds a title row. */
object SmartListEntryFactory : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ViewBinding =
        EntryBinding(inflater.inflate(R.layout.smart_lists_directory_title, parent, attach))
}

/** Builds the separator row. */
object TitleEntryFactory : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ViewBinding =
        EntryBinding(inflater.inflate(R.layout.smart_lists_directory_separator, parent, attach))
}

/** A directory row's holder; the adapter hands it the row's entry. */
abstract class SmartEntryHolder(view: View) : RecyclerView.ViewHolder(view) {
    open fun bindTitle(title: TitleWrapper) {}
    open fun bindSmartList(holder: SmartListHolder) {}
}

/** Title (kind 1) and separator (kind 0) rows. */
class ListEntryHolder(inflater: LayoutInflater, parent: ViewGroup, factory: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding, @JvmField val kind: Int) :
    SmartEntryHolder(factory(inflater, parent, false).root) {
    override fun bindTitle(title: TitleWrapper) {
        (itemView as TextView).text = itemView.resources.getString(title.titleRes, title.query)
    }
}

/** A smart list row: tapping opens the list (or toggles its checkbox in selection mode); the checkbox selects it. */
class DirectoryItemHolder(inflater: LayoutInflater, parent: ViewGroup, @JvmField val callback: DirectoryItemCallback) :
    SmartEntryHolder(DirectoryRowBinding.inflate(inflater, parent, false).root) {
    @JvmField val binding: ViewBinding = DirectoryRowBinding(itemView as LinearLayout, itemView.findViewById(R.id.checkbox), itemView.findViewById(R.id.title), itemView.findViewById(R.id.subtitle))
    val callbacks: DirectoryItemCallback get() = callback

    override fun bindSmartList(holder: SmartListHolder) {
        val row = binding as DirectoryRowBinding
        row.title.text = holder.smartList.title
        row.subtitle.text = row.root.resources.getString(R.string.sl_directory_items_amount, holder.smartList.items.size)
        row.checkbox.setOnCheckedChangeListener(null)
        row.checkbox.visibility = if (holder.selectionMode) View.VISIBLE else View.GONE
        row.checkbox.isChecked = holder.selected
        // SwitchChangeListener's role 2: the checked lists are the selection; the list is filtered again after each toggle
        row.checkbox.setOnCheckedChangeListener { _, isChecked ->
            val fragment = callback.host as DirectoryFragment
            if (isChecked) fragment.selectedSmartLists.add(holder.smartList.id) else fragment.selectedSmartLists.remove(holder.smartList.id)
            fragment.applyFilter()
        }
        row.row.setOnClickListener(MultiActionClickListener(holder, this, 12))
    }
}

/** The directory's diff: rows are the same when their entries are equal. */
object DirectoryDiff : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (oldItem is SmartListHolder && newItem is SmartListHolder) oldItem.smartList.id == newItem.smartList.id else oldItem == newItem

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}

/** The directory's click roles: 0 deletes the selected lists, 1 adds a list, 2 goes back, 3 toggles selection mode. */
class DirectoryClickListener(private val fragment: DirectoryFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> fragment.launchWithProgress(true) { fragment.cleanupLists() }
            1 -> fragment.showAddSmartListDialog()
            2 -> fragment.navigateUp()
            else -> {
                fragment.inSelectionMode = !fragment.inSelectionMode
                if (!fragment.inSelectionMode) fragment.selectedSmartLists.clear()
                fragment.updateFabAndToolbar()
                fragment.applyFilter()
            }
        }
    }
}

/** Keeps the list's last rows clear of the bottom controls: the list's bottom padding follows their height. */
class DirectoryFlowCollector(private val fragment: DirectoryFragment, @Suppress("unused") private val kind: Int) : (Rect) -> Unit {
    override fun invoke(bounds: Rect) {
        val list = fragment._binding?.rvDirectories ?: return
        list.setPadding(list.paddingLeft, list.paddingTop, list.paddingRight, bounds.height())
    }
}

/** Pull to refresh: the lists are fetched again from the server. */
class RefreshListener(private val fragment: DirectoryFragment, @Suppress("unused") private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.launchWhenAtLeast(Lifecycle.State.RESUMED) { fragment.smartListsManager.syncLists(false) }
    }
}

/** Shows or hides the refresh spinner. */
class RefreshingUpdate(@Suppress("unused") private val kind: Int, private val refreshing: Boolean) : (SwipeRefreshLayout) -> Unit {
    override fun invoke(layout: SwipeRefreshLayout) {
        layout.isRefreshing = refreshing
    }
}

/** After a list was added the directory scrolls to its top. */
class ListAddedCallback(private val fragment: DirectoryFragment, @Suppress("unused") private val kind: Int) : () -> Unit {
    override fun invoke() {
        fragment._binding?.rvDirectories?.scrollToPosition(0)
    }
}

/** The search bar's listener: typing filters the lists; submitting filters and drops the keyboard focus. */
class DirectoryQueryListener(private val fragment: DirectoryFragment, @Suppress("unused") private val kind: Int) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(query: String): Boolean {
        fragment.applyFilter(query)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        fragment.applyFilter(query) { fragment._binding?.actvChoice?.clearFocus() }
        return true
    }
}

/** Runs [block] on the view's thread once it is attached. */
fun <V : View> V.runOnView(block: V.() -> Unit) {
    post { block(this) }
}

fun TextView.setAmount(formatRes: Int, amount: Int) {
    text = resources.getString(formatRes, amount)
}

/** Moves the refresh spinner below the status bar. */
fun SwipeRefreshLayout.handleTopWindowInsets() {
    val start = progressViewStartOffset
    val end = progressViewEndOffset
    post {
        val top = ViewCompat.getRootWindowInsets(this)?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: 0
        setProgressViewOffset(false, start + top, end + top)
    }
}

fun Fragment.launchWhenAtLeast(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit): Job =
    LifecycleLaunch.launchAtLeast(this, state, block)

/** Runs [block] in the fragment's scope (the busy indicator of the decompiled base is not shown). */
fun Fragment.launchWithProgress(@Suppress("UNUSED_PARAMETER") showProgress: Boolean, block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch(block = block)
