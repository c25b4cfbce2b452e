package unnamed

import android.content.Context
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag
import java.io.File
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The base of the storage managers: one StoreRepository per Location (in the order REMOTE, LOCAL,
 * LOOSE_ROCKETBOOK, LOOSE_BEACONS, LOOSE_SNAPCAST, LOOSE_MERGE), the tags kept in the LOCAL one,
 * the page images under [configStore]. Listeners and observers hear of every write.
 *
 * [fileSync] and [networkMonitor] are the CloudFileSync and ListenerRegistry that DataStoreSession
 * passes in the same places; they are typed as those classes once these compile (sync work).
 */
abstract class DestinationStore(
    val context: Context,
    val configStore: CoroutineScopeCache,
    val preferences: PreferenceReader,
    val user: UserSession,
    val fileSync: Any?,
    val networkMonitor: Any?,
    remote: StoreRepository,
    local: StoreRepository,
    looseRocketbook: StoreRepository,
    looseBeacons: StoreRepository,
    looseSnapcast: StoreRepository,
    looseMerge: StoreRepository,
) {
    abstract val id: String

    open val isClosed: Boolean
        get() = false

    open fun destroy() {}

    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val repositories = mapOf(
        Location.REMOTE to remote,
        Location.LOCAL to local,
        Location.LOOSE_ROCKETBOOK to looseRocketbook,
        Location.LOOSE_BEACONS to looseBeacons,
        Location.LOOSE_SNAPCAST to looseSnapcast,
        Location.LOOSE_MERGE to looseMerge,
    )

    /** The repository the tags are kept in. */
    val storeRegistry: StoreRepository = local

    private val listeners = CopyOnWriteArrayList<() -> Unit>()
    private val observers = CopyOnWriteArrayList<SyncRepository>()

    fun getSourceFor(location: Location): StoreRepository = repositories.getValue(location)

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun registerObserver(observer: SyncRepository) {
        observers.add(observer)
    }

    fun unregisterObserver(observer: SyncRepository) {
        observers.remove(observer)
    }

    private fun notifyListeners() = listeners.forEach { it() }

    private val loadTags: suspend (List<UUID>) -> Iterable<Tag> = { ids -> getTags().filter { it.id in ids } }

    suspend fun getTags(): List<Tag> = storeRegistry.getRootFolders()

    suspend fun countTags(): Long = storeRegistry.getTags()

    /** The tag with this value; a new one with a random id is stored when there is none. */
    suspend fun getOrCreateTag(value: String): Tag? = storeRegistry.findDocumentByName(value)
        ?: Tag(UUID.randomUUID(), value).also {
            storeRegistry.deleteTag(it) // the repository's "save one tag"
            notifyListeners()
        }

    /** The documents of these locations. */
    suspend fun collectLocations(vararg locations: Location): List<Document> =
        locations.flatMap { getSourceFor(it).runTransaction(loadTags) }

    /** The pages of every location. */
    suspend fun loadAllLocations(): List<Page> = Location.getAll().flatMap { getSourceFor(it).getPendingUploads() }

    /** The document with this id, from whichever location holds it. */
    suspend fun load(documentId: UUID): Document? = Location.getAll().firstNotNullOfOrNull {
        getSourceFor(it).mapDocuments(listOf(documentId), loadTags).firstOrNull()
    }

    /** The number of documents in these locations. */
    suspend fun totalSize(vararg locations: Location): Long = locations.sumOf { getSourceFor(it).loadAllTags() }

    /** The number of pages in these locations. */
    suspend fun totalCount(vararg locations: Location): Long = locations.sumOf { getSourceFor(it).dispose() }

    /** Stores the pages, each in its own location's repository. */
    suspend fun updatePages(pages: List<Page>) {
        pages.groupBy { it.location }.forEach { (location, list) -> getSourceFor(location).pinDocuments(list) }
        observers.forEach { it.onPagesUpdated(pages.mapTo(LinkedHashSet()) { page -> page.id }, emptySet()) }
        notifyListeners()
    }

    /** Stores the documents, each in its own location's repository. */
    suspend fun updateDocuments(documents: List<Document>) {
        documents.groupBy { it.location }.forEach { (location, list) -> getSourceFor(location).insertPages(list) }
        notifyListeners()
    }

    fun getPageFile(page: Page): File = configStore.getImageFile(page.filename, false)
}
