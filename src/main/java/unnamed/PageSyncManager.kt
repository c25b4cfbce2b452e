/*
 * Keeps a single current page, persists it as JSON in private shared preferences and exposes
 * copies of it through a state flow. Construction registers this object with the store as an
 * observer, restores the saved page and publishes it. Store callbacks then upload, submit, clear
 * or size the current page. Every upload or submit republishes the page afterwards.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PageSyncManager(context: Context, store: DataProvider) : Component2(), SyncRepository, SuspendCallback {
    private companion object {
        /**
         * Used both as the preferences file name and as the key the page JSON is saved under.
         */
        private const val pageId = "page"
    }
    val context: Context = context
    val store: DataProvider = store
    val preferences: LazyValue<SharedPreferences> = LazyValue<SharedPreferences>({ context.getSharedPreferences(PageSyncManager.pageId, 0) })
    var currentPage: Page? = null
    val pageFlow: MutableStateFlow<Page?> = MutableStateFlow<Page?>(null)
    val readOnlyPageFlow: StateFlow<Page?> = this.pageFlow.asStateFlow()
    val pageState = FlowOps.adapt(FlowOps.flowOnContext(MappedFlow(this.readOnlyPageFlow, this, 9), DispatcherHolder.background))
    override suspend fun onImageFilesChanged() {
        // Launches an upload only when the current page reports hasImageFile as false; a missing
        // page, info or flag returns early.
        if ((this.currentPage?.info?.hasImageFile ?: return) == true) return
        CoroutineLauncher.launch(ComponentScopes.scopeOf(this)) { uploadPage() }
    }
    override suspend fun onConnectionsChanged() {
        // Launches a submit only when hasConnection is true; false or any missing value returns
        // early.
        if ((this.currentPage?.info?.hasConnection ?: return) == false) return
        CoroutineLauncher.launch(ComponentScopes.scopeOf(this)) { submitPage() }
    }
    override suspend fun onPagesChanged(__reviewed: Set<UUID>, __new: Set<UUID>, __deleted: Set<UUID>) {
        val page = (this.currentPage ?: return)
        // Clearing through publishPage(null) also removes the persisted JSON, because the null
        // page differs from the current one.
        if (__deleted.contains(page.id)) {
            publishPage(null)
            return
        }
        if (__new.contains(page.id)) {
            // The computed size is not used here.
            CoroutineLauncher.launch(ComponentScopes.scopeOf(this)) { computeImageSize(page) }
        }
    }
    /**
     * Compared by equality with the current page: only a changed page updates the store's page
     * info and the saved JSON, and null removes it. The flow is re-emitted and a non-null page is
     * re-uploaded even when nothing changed.
     */
    fun publishPage(__page: Page?) {
        val page = __page?.copy()
        if (page != this.currentPage) {
            this.currentPage = page
            page?.let { p ->
                (this.store as DestinationStore).updatePageInfo(p)
            }
            val __this = this.preferences.value
            if (page != null) PrefUtil.putObject(__this, pageId, page) else PrefUtil.remove(__this, pageId)
        }
        publishPage()
        page?.let { p ->
            CoroutineLauncher.launch(ComponentScopes.scopeOf(this)) { uploadPage() }
        }
    }
    fun publishPage() {
        // Emits a copy, so the flow never holds the same object as currentPage.
        val page = this.currentPage?.copy()
        this.pageFlow.value = page
    }
    override suspend fun onPagesSynced(__new: Set<UUID>, __deleted: Set<UUID>) {
    }
    override suspend fun onPagesUpdated(__reviewed: Set<UUID>, __new: Set<UUID>, __deleted: Set<UUID>) {
    }
    override suspend fun onPageMoved(pageId: UUID, previousLocation: Location, currentLocation: Location) {
    }
    override suspend fun onPagesReviewed(__deleted: Set<UUID>, __reviewed: Set<UUID>) {
        val page = (this.currentPage ?: return)
        if (__reviewed.contains(page.id)) {
            CoroutineLauncher.launch(ComponentScopes.scopeOf(this)) { submitPage() }
        }
    }
    suspend fun uploadPage() {
        val page = (this.currentPage ?: return)
        (this.store as DestinationStore).mergePageUpdates(kotlin.collections.listOf<Page>(page))
        publishPage()
    }
    suspend fun submitPage() {
        val page = (this.currentPage ?: return)
        (this.store as DestinationStore).runSelectionBatch(kotlin.collections.listOf<Page>(page))
        publishPage()
    }
    init {
        run { (store as DestinationStore).registerObserver(this) }
        val __this = this.preferences.value
        // A missing or unparsable saved value restores as null; a parse failure is logged.
        val page = __this.getString(pageId, null)?.let { chunk ->
            val jv = JsonFactory2.create(false)
            kotlin.runCatching { jv.parse<Page>(chunk) }.onFailure { error ->
                AppLog.e(error, ("failed to get object: " + chunk))
            }.getOrNull()
        }
        publishPage(page)
    }
    override suspend fun onReset() {}
    override fun release() { run { (this.store as DestinationStore).registerJob(this) } }
    /**
     * Reads only the image bounds and formats them as width:height, so 1200x1600 gives
     * "1200:1600", then parses that. A null page, a missing file or a failed parse returns a
     * default PreviewLayoutInfo.
     */
    suspend fun computeImageSize(page: Page?): PreviewLayoutInfo {
        page?.let { p ->
            (this.store as DestinationStore).getPageFile(p)?.let {
                val options = BitmapConverter.readImageBounds(it)
                val output = ("" + options.outWidth + ":" + options.outHeight)
                SizeFormats.parseSize(output)?.let { size -> return size }
            }
        }
        return PreviewLayoutInfo()
    }
}
