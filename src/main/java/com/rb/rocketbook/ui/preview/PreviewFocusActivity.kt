/*
 * Shows a document's pages in a swipeable ViewPager2 and returns the last selected page index as
 * the activity result. Callers launch it through newIntent, which stores copies of the pages in a
 * static map under a fresh code and passes only that code, the start position and the orientation
 * as extras. onCreate looks the list up by that code and finishes at once if nothing is found.
 * While resumed, the activity listens to storage, network and passcode events, refreshes or
 * reloads its page list and rebinds the adapter once the lifecycle allows; storage, networkManager
 * and passcodeManager must be assigned before onResume.
 */
package com.rb.rocketbook.ui.preview

import androidx.core.view.children
import com.rb.rocketbook.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import android.view.LayoutInflater
import unnamed.PasscodeManager
import unnamed.PasscodeListener
import unnamed.lockListeners
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import unnamed.BundleFactory as BundleBuilder
import com.rb.rocketbook.util.IdGenerator
import unnamed.BaseDialogFragment as DialogFragmentBase
import unnamed.ActivityPreviewFocusBinding
import unnamed.TypedBindingActivity as ViewBindingActivity
import com.rb.rocketbook.store.model.Location
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import unnamed.PreviewAdapter
import unnamed.SuspendCallback as NetworkListener
import unnamed.ListenerRegistry as NetworkManager
import unnamed.DestinationStore as PageStore
import unnamed.SyncRepository as StorageListener
import unnamed.deletePage
import unnamed.loadPages
import unnamed.refreshPage
import unnamed.refreshPages
import unnamed.reloadPages
import unnamed.resetPage
import unnamed.LightStatus as SystemBarStyle
import unnamed.setStatusBarStyle
import unnamed.launchWhenAtLeast
import unnamed.setFormattedText as setFormatted

class PreviewFocusActivity : ViewBindingActivity<ActivityPreviewFocusBinding>(false),
    StorageListener, NetworkListener, PreviewAdapter.Listener, PasscodeListener {

    companion object {
        // Page lists handed over to the activity, keyed by a generated code
        private val pagesByCode = HashMap<String, List<Page>>()

        private fun fillBundle(
            builder: BundleBuilder,
            pagesCode: String,
            position: Int,
            orientation: Int
        ) {
            builder.putString(PAGES_CODE_ARGUMENT, pagesCode)
            builder.putInt(POSITION_ARGUMENT, position)
            builder.putInt(ORIENTATION_ARGUMENT, orientation)
        }

        fun newIntent(context: Context, document: Document, position: Int, orientation: Int): Intent {
            // Only the latest handoff is kept, so a recreated activity whose code was dropped by a
            // later newIntent call finds no pages and finishes.
            pagesByCode.clear()
            val pagesCode = IdGenerator.newId()
            // Each page is stored via copy(), so reassigning this activity's list does not replace
            // the document's own page objects.
            pagesByCode[pagesCode] = document.pages.map { it.copy() }
            return Intent(context, PreviewFocusActivity::class.java).apply {
                putExtras(BundleBuilder.buildBundle {
                    fillBundle(
                        this,
                        pagesCode,
                        position,
                        orientation
                    )
                })
            }
        }

        const val POSITION_ARGUMENT = "position"
        const val PAGES_CODE_ARGUMENT = "pagesCode"
        const val ORIENTATION_ARGUMENT = "orientation"

        private fun setPageElevation(page: View, position: Float) {
            // Elevation fades with distance from the centre: position 0 gives 3, position 0.5 or
            // -0.5 gives 1.5, and any position whose absolute value is 1 or more gives 0.
            page.elevation = 3 * (1 - abs(position)).coerceIn(0f, 1f)
        }

        private fun restorePosition(activity: PreviewFocusActivity, position: Int) {
            // Jumps straight to the page without a smooth-scroll animation.
            activity.binding!!.previewItems.setCurrentItem(position, false)
        }
    }

    lateinit var storage: PageStore
    lateinit var networkManager: NetworkManager
    lateinit var passcodeManager: PasscodeManager

    private lateinit var pages: List<Page>
    /**
     * Written by the page-change callback and read by finish, which reports it as the result.
     */
    private val currentPageIndex = AtomicInteger(0)

    private lateinit var adapter: PreviewAdapter

    /**
     * Keeps the selected index, rebinds the adapter with that position so images load around it,
     * then refreshes the counter.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPageIndex.set(position)
            adapter.update(pages, loadImages = true, position = position)
            updatePageCounter(position)
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivityPreviewFocusBinding = { ActivityPreviewFocusBinding.inflate(it, null, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar style is applied before super.onCreate inflates the layout.
        setStatusBarStyle(SystemBarStyle.LIGHT, SystemBarStyle.LIGHT)
        super.onCreate(savedInstanceState)
        adapter = PreviewAdapter(this@PreviewFocusActivity, onlyThumbnails = false)
        binding!!.previewItems.registerOnPageChangeCallback(pageChangeCallback)
        // Keeps one page on each side of the current one bound.
        binding!!.previewItems.offscreenPageLimit = 1
        binding!!.previewItems.adapter = adapter
        // The pager's inner RecyclerView gets no overscroll glow and no clipping, so the elevation
        // shadows set by the page transformer can draw outside each page.
        binding!!.previewItems.children.mapNotNull { it as? RecyclerView }.forEach {
            it.overScrollMode = View.OVER_SCROLL_NEVER
            it.clipToPadding = false
            it.clipChildren = false
        }
        binding!!.previewItems.setPageTransformer { page: View, position: Float ->
            setPageElevation(page, position)
        }
        // A missing code becomes an empty key, which maps to no list and leads to the finish
        // below.
        val pagesCode = intent?.extras?.getString(PAGES_CODE_ARGUMENT) ?: ""
        pages = pagesByCode[pagesCode].orEmpty()
        val position = intent?.extras?.getInt(POSITION_ARGUMENT, 0)
            ?: 0
        val orientation =
            intent?.extras?.getInt(ORIENTATION_ARGUMENT, ViewPager2.ORIENTATION_VERTICAL)
                ?: ViewPager2.ORIENTATION_VERTICAL
        if (pages.isEmpty()) {
            finish()
            return
        }
        binding!!.previewItems.orientation = orientation
        // The start position is applied only on a fresh launch, once the adapter reports ready;
        // after recreation the pager keeps its own position.
        val onReady = if (savedInstanceState != null) null else Runnable {
            restorePosition(
                this@PreviewFocusActivity,
                position
            )
        }
        adapter.update(pages, loadImages = true, onReady = onReady)
    }

    override fun onDestroy() {
        binding!!.previewItems.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Undoes the three registrations made in onResume, so storage, network and lock events
        // reach this activity only while it is resumed.
        networkManager.removeCallback(this)
        storage.unregisterObserver(this)
        passcodeManager.lockListeners.remove(this)
    }

    override fun onResume() {
        super.onResume()
        networkManager.addCallback(this, false)
        storage.registerObserver(this)
        passcodeManager.lockListeners.add(this)
        passcodeManager.lockIfInactive()
        updatePageCounter()
        // The refresh runs only once the activity is resumed, then the adapter is rebound with the
        // refreshed pages.
        launchWhenAtLeast(this@PreviewFocusActivity, Lifecycle.State.RESUMED) {
            storage.refreshPages(pages)
            adapter.update(pages, loadImages = true)
        }
    }

    override suspend fun onPagesModified(added: Set<UUID>, updated: Set<UUID>, deleted: Set<UUID>) {
        // Nothing happens unless some page was deleted or one of the shown pages was updated.
        val removed = deleted.isNotEmpty()
        val modifiedFiles = pages.any { updated.contains(it.id) }
        if (!removed && !modifiedFiles) {
            return
        }
        // With deletions only, the list is kept if every page still refreshes; `all` stops at the
        // first page that fails, and that failure forces the reload below.
        if (!modifiedFiles &&
            pages.all { storage.refreshPage(it) }
        ) {
            return
        }
        // Reloads by id, so deleted pages drop out; for example three ids with one deleted yields
        // two pages.
        pages = storage.loadPages(pages.map { it.id })
        launchWhenAtLeast(this@PreviewFocusActivity, Lifecycle.State.CREATED) {
            // The counter is redrawn only when pages may have been removed, and an empty result
            // closes the preview.
            if (removed) {
                updatePageCounter()
            }
            if (pages.isEmpty()) {
                finish()
            } else {
                adapter.update(pages, loadImages = true)
            }
        }
    }

    override suspend fun onPagesUpdated(documents: Set<UUID>, pages: Set<UUID>) {
        // The parameter shadows the field, so `this.pages` is the shown list and `pages` is the
        // set of changed ids.
        if (this.pages.none { pages.contains(it.id) }) {
            return
        }
        storage.reloadPages(this.pages)
        launchWhenAtLeast(this@PreviewFocusActivity, Lifecycle.State.CREATED) {
            adapter.update(this@PreviewFocusActivity.pages, loadImages = true)
        }
    }

    override suspend fun onAvailable() {
        // Regaining the network matters only if at least one page has hasConnection set.
        if (pages.none { it.info.hasConnection }) {
            return
        }
        // The captured list is refreshed in place and that same list is handed to the adapter.
        val current = pages
        storage.refreshPages(current)
        pages = current
        launchWhenAtLeast(this@PreviewFocusActivity, Lifecycle.State.CREATED) {
            adapter.update(current, loadImages = true)
        }
    }

    override suspend fun onUnavailable() {
        // Losing the network changes nothing when every page already has its image file.
        if (pages.all { it.info.hasImageFile }) {
            return
        }
        val current = pages
        storage.refreshPages(current)
        pages = current
        launchWhenAtLeast(this@PreviewFocusActivity, Lifecycle.State.CREATED) {
            adapter.update(current, loadImages = true)
        }
    }

    override fun onPageReset(page: Page) {
        storage.resetPage(page)
    }

    override fun onPageRemoved(page: Page) {
        storage.deletePage(page)
    }

    override fun providePageFile(page: Page): File {
        return storage.getPageFile(page)
    }

    /**
     * Closing any page ends the whole preview, returning the current index through finish.
     */
    override fun onPageClosed(page: Page) {
        finish()
    }

    override fun showFragment(dialogFragment: DialogFragmentBase) {
        dialogFragment.showWithManager(this)
    }

    /**
     * Lock requests, page moves, additions, removals and logout need no handling here.
     */
    override fun onLockRequested() {}

    override suspend fun onPageMoved(pageId: UUID, parentId: Location, oldParentId: Location) {}

    override suspend fun onPagesAdded(pages: Set<UUID>, rootPages: Set<UUID>) {}

    override suspend fun onPagesRemoved(pages: Set<UUID>, deletedTags: Set<UUID>, joinedNotebooks: Set<UUID>) {}

    override suspend fun onLoggedOut() {}

    /**
     * Every exit, including the early one in onCreate, returns RESULT_OK with the last selected
     * index, which is 0 if no page was ever selected.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra(POSITION_ARGUMENT, currentPageIndex.get())
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * Defaults to the pager's current item; the counter is hidden for a single page and is
     * 1-based, so index 2 of 5 pages is shown with 3 and 5.
     */
    private fun updatePageCounter(position: Int = binding!!.previewItems.currentItem) {
        binding!!.previewItemsCount.visibility = if (pages.size > 1) View.VISIBLE else View.GONE
        binding!!.previewItemsCount.setFormatted(R.string.pageCountFormat, position + 1, pages.size)
    }
}
