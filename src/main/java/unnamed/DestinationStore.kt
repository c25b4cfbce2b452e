package unnamed

import android.content.Context
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The base of the storage managers: one StoreRepository per Location (in the order REMOTE, LOCAL,
 * LOOSE_ROCKETBOOK, LOOSE_BEACONS, LOOSE_SNAPCAST, LOOSE_MERGE), the tags kept in the LOCAL one,
 * the page images under [configStore]. Listeners and observers hear of every write.
 *
 * [fileSync] and [networkMonitor] are the CloudFileSync and ListenerRegistry that DataStoreSession
 * passes in the same places; networkMonitor is typed as ListenerRegistry once that compiles.
 */
abstract class DestinationStore(
    val context: Context,
    val configStore: CoroutineScopeCache,
    val preferences: PreferenceReader,
    val user: UserSession,
    val fileSync: CloudFileSync?,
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

    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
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

    /** The document with this id, from whichever location holds it, named after the template until renamed. */
    suspend fun load(documentId: UUID): Document? = Location.getAll().firstNotNullOfOrNull {
        getSourceFor(it).mapDocuments(listOf(documentId), loadTags).firstOrNull()
    }?.also { applyDefaultName(it) }

    /** The number of documents in these locations. */
    suspend fun totalSize(vararg locations: Location): Long = locations.sumOf { getSourceFor(it).loadAllTags() }

    /** The number of pages in these locations. */
    suspend fun totalCount(vararg locations: Location): Long = locations.sumOf { getSourceFor(it).dispose() }

    /** Stores the pages, each in its own location's repository. */
    suspend fun updatePages(pages: List<Page>) {
        pages.groupBy { it.location }.forEach { (location, list) -> getSourceFor(location).pinDocuments(list) }
        // the observers (the preview's document, the review, the smart-lists screen) look for their pages in the second set
        observers.forEach { it.onPagesUpdated(emptySet(), pages.mapTo(LinkedHashSet()) { page -> page.id }) }
        notifyListeners()
    }

    /** Stores the documents, each in its own location's repository. */
    suspend fun updateDocuments(documents: List<Document>) {
        documents.groupBy { it.location }.forEach { (location, list) -> getSourceFor(location).insertPages(list) }
        // the observers (the review's list, the preview's document) reload the documents of the second set
        observers.forEach { it.onPagesRemoved(emptySet(), documents.mapTo(LinkedHashSet()) { document -> document.id }, emptySet()) }
        notifyListeners()
    }

    fun getPageFile(page: Page): File = configStore.getImageFile(page.filename, false)

    // What SyncWorker calls the store by (its LocalStorage).

    /** The switches the sync reads: it runs while the signed-in user has cloud backup. */
    inner class SyncFlags {
        fun isSyncEnabled(): Boolean = user.cloudBackupPreference.isEnabled()

        /** The documents are kept in the cloud too (AppInitializer then has the web demo synced): cloud backup is on. */
        fun isRemote(): Boolean = isSyncEnabled()

        /** WebDemoWorker's switch: the documents are kept in the cloud (where AppInitializer enqueues the demo's sync). */
        fun isWebDemoEnabled(): Boolean = isRemote()
    }

    val featureFlags = SyncFlags()

    /** Running syncs per document (SyncWorker counts them under this map's lock). */
    val documentSyncCounters = HashMap<UUID, AtomicLong>()

    /** The documents whose syncing started or ended. */
    val syncStateChanges = MutableSharedFlow<SyncStateChanged>(extraBufferCapacity = 64)

    /** The documents with these ids, from whichever locations hold them. */
    suspend fun applyToPages(documentIds: List<UUID>): List<Document> =
        if (documentIds.isEmpty()) emptyList() else Location.getAll().flatMap { getSourceFor(it).mapDocuments(documentIds, loadTags) }

    /** The pages with these ids, from whichever locations hold them. */
    suspend fun processFilenames(pageIds: List<UUID>): List<Page> =
        if (pageIds.isEmpty()) emptyList() else Location.getAll().flatMap { getSourceFor(it).archiveDocuments(pageIds) }

    /** The local image file of a page, the one the cloud copy is made from. */
    fun toUploadFile(page: Page): File = getPageFile(page)

    /** Refreshes what the page knows of its own files. */
    fun updatePageInfo(page: Page) {
        page.info = page.info.copy(hasImageFile = getPageFile(page).exists())
    }

    /** Stores the documents and their pages in [location]'s repository and deletes them from the one they were in. */
    private suspend fun moveDocuments(documents: List<Document>, location: Location) {
        val previous = documents.filter { it.location != location }.map { it.copyAll() }
        documents.forEach { document ->
            document.location = location
            document.pages.forEach { it.location = location }
        }
        getSourceFor(location).pinDocuments(documents.flatMap { it.pages })
        getSourceFor(location).insertPages(documents)
        deleteDocuments(previous)
        notifyListeners()
    }

    /** The documents' files are in the cloud: the documents go to the REMOTE store. */
    suspend fun onDocumentsUploaded(documents: List<Document>) = moveDocuments(documents, Location.REMOTE)

    /** The documents' files are here: the documents stay in their own location, their pages know of the files. */
    suspend fun onDocumentsDownloaded(documents: List<Document>) {
        onPagesDownloaded(documents.flatMap { it.pages })
        updateDocuments(documents)
    }

    /** The pages' files are here. */
    suspend fun onPagesDownloaded(pages: List<Page>) {
        pages.forEach { updatePageInfo(it) }
        updatePages(pages)
    }

    /** Deletes the image files that no stored page names. */
    suspend fun clean() {
        val names = Location.getAll().flatMapTo(HashSet()) { getSourceFor(it).syncAll() }
        configStore.getImageFile("", false).listFiles()?.filter { it.isFile && it.name !in names }?.forEach { it.delete() }
    }

    // What UploadWorker and UploadWorkUtils call the store by (their DataProvider/DocumentStore2).

    /** The repositories open on first use: nothing is loaded ahead. */
    suspend fun initialize() {}

    /** The destinations, one per icon, kept as JSON under the icon in "<id>_destinations". */
    private val destinationPrefs by lazy { PrefsFactory.openEncrypted(context, "${id}_destinations", true) }

    /** The icons chosen for each document ("<id>_icons") and those it was sent to ("<id>_syncedIcons"), keyed by its id. */
    private val iconPrefs by lazy { PrefsFactory.open(2, context, "${id}_icons") }
    private val syncedIconPrefs by lazy { PrefsFactory.open(2, context, "${id}_syncedIcons") }

    /** The documents that wait to be sent. */
    private val pendingUploads: MutableSet<UUID> = ConcurrentHashMap.newKeySet()

    /** Every stored destination, in icon order. */
    fun getAllDestinations(): List<Destination> = destinationPrefs.all.values
        .mapNotNull { json -> runCatching { JsonFactory.gson.fromJson(json as String, Destination::class.java) }.getOrNull() }
        .sortedWith(Destination.comparator)

    fun findDestination(icon: String): Destination? = getAllDestinations().firstOrNull { it.icon == icon }

    fun saveDestination(destination: Destination) {
        destinationPrefs.edit().putString(destination.icon, JsonFactory.toJson(destination)).commit()
        notifyListeners()
    }

    /**
     * The stored destination of this icon, or a new one of this output (the default icons have none
     * stored; the Share icon's is always the share chooser).
     */
    fun createDestination(icon: String, output: String, details: Details): Destination =
        findDestination(icon) ?: Destination(icon, if (icon == Destination.Icon.Share) Destination.Output.Share else output,
            Destination.FileType.PDF, details = details)

    fun getDocumentSelection(document: Document): Set<String> = iconPrefs.getStringSet(document.id.toString(), null).orEmpty()

    /** The icons marked on this page, stored under its id like a document's. */
    fun getPageIcons(page: Page): Set<String> = iconPrefs.getStringSet(page.id.toString(), null).orEmpty()

    fun getUploadedIcons(document: Document): Set<String> = syncedIconPrefs.getStringSet(document.id.toString(), null).orEmpty()

    fun setUploadedIcons(document: Document, icons: Set<String>) {
        syncedIconPrefs.edit().putStringSet(document.id.toString(), icons).commit()
        notifyListeners()
    }

    fun setPendingUpload(documentId: UUID, pending: Boolean) {
        if (pending) pendingUploads.add(documentId) else pendingUploads.remove(documentId)
    }

    /** A copy of the page's image in [outputDir]; one already there is kept. */
    fun exportPage(page: Page, outputDir: File): File {
        val file = getPageFile(page)
        return File(outputDir, file.name).also { if (!it.exists() && file.exists()) file.copyTo(it) }
    }

    /** Gives the document the name and tags of [update] that are set, and stores it. */
    suspend fun applyMetadata(document: Document, update: DocumentUpdate) {
        update.filename?.let { document.filename = it }
        update.tags?.let { document.tags = it }
        update.location?.let { moveDocuments(listOf(document), it) }
        updateDocuments(listOf(document))
    }
}
