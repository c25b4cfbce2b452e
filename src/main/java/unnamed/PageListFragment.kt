/*
 * Shows the pages stored under "pages" in the fragment arguments through a ScanPreviewAdapter, and
 * reacts to network and data-provider callbacks. The pages property re-reads the arguments on
 * every access, so the bundle is the single store. Each update handler works out a list, hands it
 * to DataProviderImpl.mergePageUpdates, writes it back into the arguments, then passes a block to
 * launchOnLifecycle with LifecycleState.CREATED. The network callback is added in onResume and
 * removed in onPause.
 */
package unnamed

import unnamed.BundleFactory as BundleBuilder
import androidx.lifecycle.Lifecycle.State as LifecycleState
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView
import java.io.File
import java.util.UUID

class PageListFragment : BaseBindingFragment<PageListBinding>(), PageItemListener, SuspendCallback, SyncRepository {

    /**
     * Assigned in onCreate and read in onViewCreated, so it must be set before the view is built.
     */
    lateinit var adapter: ScanPreviewAdapter

    /**
     * Not assigned here; it must be set before onResume and onPause run, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var networkManager: NetworkStateMonitor

    lateinit var storage: DataProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = ScanPreviewAdapter(this)
        // Gets the pages as they are at creation, or an empty list when the arguments have none.
        adapter.submitPages(pages)
        this.adapter = adapter
    }

    override fun savePage(page: Page) {
        (storage as DataProviderImpl).updatePageInfo(page)
    }

    override fun getPageFile(page: Page): File {
        return (storage as DataProviderImpl).getPageCacheFile(page)
    }

    override fun deletePage(page: Page) {
        (storage as DataProviderImpl).startPageJob(page)
    }

    override suspend fun onChange() {
    }

    override suspend fun uploadPendingPages() {
        // Returns when no page has info.hasConnection. Otherwise the whole list is merged and
        // stored again unchanged.
        if (pages.none { it.info.hasConnection }) {
            return
        }
        val newPages = pages
        (storage as DataProviderImpl).mergePageUpdates(newPages)
        // Keep the updated pages in the fragment arguments
        val bundle = BundleBuilder(null, IndexedFunction(newPages, 16)).build()
        // Creates and attaches a Bundle when the fragment has none, so putAll has a target. Keys
        // not in the built bundle keep their values.
        var args = arguments
        if (args == null) {
            args = Bundle()
            arguments = args
        }
        args.putAll(bundle)
        val result = PagesUpdateBlock(
            this,
            newPages,
            null,
            1
        )
        launchOnLifecycle(this, LifecycleState.CREATED, result)
    }

    override suspend fun fetchMissingImages() {
        // Returns when every page already has an image file. An empty list also returns here,
        // because all is true on an empty list.
        if (pages.all { it.info.hasImageFile }) {
            return
        }
        val list = pages
        (storage as DataProviderImpl).mergePageUpdates(list)
        val bundle = BundleBuilder(null, IndexedFunction(list, 16)).build()
        var args = arguments
        if (args == null) {
            args = Bundle()
            arguments = args
        }
        args.putAll(bundle)
        val result = PagesUpdateBlock(
            this,
            list,
            null,
            0
        )
        launchOnLifecycle(this, LifecycleState.CREATED, result)
    }

    override fun onResume() {
        super.onResume()
        networkManager.addCallback(this, false)
        (storage as DataProviderImpl).registerObserver(this)
    }

    override fun onPause() {
        super.onPause()
        networkManager.removeCallback(this)
        (storage as DataProviderImpl).registerJob(this)
    }

    override suspend fun onLocationChanged(id: UUID?, old: Location?, new: Location?) {
    }

    override suspend fun onPagesAdded(dstIds: Set<UUID>, srcIds: Set<UUID>) {
    }

    override suspend fun onPagesUpdated(
        changed: Set<UUID>,
        added: Set<UUID>,
        deleted: Set<UUID>
    ) {
    }

    override suspend fun refreshPages(changed: Set<UUID>, added: Set<UUID>) {
        // Continues only when at least one shown page id is in added. With no pages, none is true
        // and the method returns.
        if (pages.none { added.contains(it.id) }) {
            return
        }
        (storage as DataProviderImpl).runSelectionBatch(pages)
        val result = ActionContinuation(
            this,
            null,
            20
        )
        launchOnLifecycle(this, LifecycleState.CREATED, result)
    }

    override suspend fun removeDeletedPages(
        changed: Set<UUID>,
        added: Set<UUID>,
        deleted: Set<UUID>
    ) {
        // For example, pages A, B and C with deleted = {B} give the list A, C, which is merged and
        // written back. It continues when any page id is in added or deleted.
        if (pages.none { added.contains(it.id) || deleted.contains(it.id) }) {
            return
        }
        val list = pages.filterNot { deleted.contains(it.id) }
        (storage as DataProviderImpl).mergePageUpdates(list)
        val bundle = BundleBuilder(null, IndexedFunction(list, 16)).build()
        var args = arguments
        if (args == null) {
            args = Bundle()
            arguments = args
        }
        args.putAll(bundle)
        val result = PagesUpdateBlock(
            list,
            this,
            null
        )
        launchOnLifecycle(this, LifecycleState.CREATED, result)
    }

    override fun onViewCreated(
        activity: HostActivity,
        binding: PageListBinding,
        savedInstanceState: Bundle?
    ) {
        val view: CustomRecyclerView = binding.recyclerView
        view.adapter = adapter
        val rootLayout: ConstraintLayout = binding.rootLayout
        // The spacing_md dimension is resolved against rootLayout and passed in pixels to the item
        // decoration.
        val savedSpacing = dimensionPixelSize(
            uiContext = rootLayout,
            spaceResId = R.dimen.spacing_md
        )
        val itemCount = SpacingItemDecoration(savedSpacing)
        view.addItemDecoration(itemCount)
        binding.primaryButton.setOnClickListener(ClickHandler(
            binding,
            this,
            activity,
            13
        ))
        binding.secondaryButton.setOnClickListener(ButtonClickListener(
            activity,
            23
        ))
    }

    /**
     * Nothing is cached, so a read after args.putAll sees the new list. It returns an empty list
     * when there are no arguments or the "pages" entry is missing.
     */
    val pages: List<Page>
        get() {
            val args = arguments
            val n = if (args != null) getTypedList(args, "pages", Page::class) else null
            return n ?: emptyList()
        }

    companion object {
        const val defaultFlags = 0
    }

    override val stateHolder = FactoryHolder(0, PageListBindingFactory, 17)
}
