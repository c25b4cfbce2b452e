/*
 * Stores documents, pages and tags in a Room database at a file the caller chooses, and rebuilds
 * app-level Document objects from the stored rows. Reads fetch RoomDocument rows, then
 * processDocuments collects every page id they reference, loads those pages in one query through
 * archiveDocuments, and passes each document to buildDocument with a page lookup and the caller's
 * tag loader. Writes convert app models with roomObj and run inside Room transactions. The one
 * database is built in init and shared by every call, and isOffline always returns true.
 */
package unnamed

import android.content.Context
import androidx.room.Room
import androidx.room.withTransaction
import com.rb.rocketbook.store.database.room.core.RoomObjDatabase
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.store.model.room.RoomDocument
import com.rb.rocketbook.store.model.room.RoomPage
import com.rb.rocketbook.store.model.room.RoomTag
import com.rb.rocketbook.store.model.room.RoomUUIDS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ArrayList
import java.util.UUID

/**
 * The location given here is attached to every Page and Document this store builds.
 */
class RoomDocumentStore(
    val location: Location,
    context: Context,
    directory: File,
    name: String
) : StoreRepository {

    val database: RoomObjDatabase

    init {
        // Use custom database location
        val databaseFile = File(directory, name)

        // Creates the folders above the database file before Room is given its path.
        databaseFile.createParentDirectories()
        // Passing an absolute path as the name makes Room open that exact file instead of a file
        // in the app's default databases folder.
        database = Room.databaseBuilder(
            context, RoomObjDatabase::class.java, databaseFile.absolutePath
        ).build()
    }

    override suspend fun clearCache() {}

    override suspend fun runTransaction(
        loadTags: suspend (List<UUID>) -> Iterable<Tag>
    ): List<Document> {
        val documents = database.documentDao().getAll()
        return this.processDocuments(documents, this.location, loadTags)
    }

    override suspend fun mapDocuments(
        ids: List<UUID>,
        loadTags: suspend (List<UUID>) -> Iterable<Tag>
    ): List<Document> {
        // The rows come back in whatever order the helper's query returns them, and that order
        // carries through to the result.
        val documents = queryHelper.selectDocumentsByIds(database.documentDao(), ids)
        return this.processDocuments(documents, this.location, loadTags)
    }

    override suspend fun flushPendingWrites() {}

    override suspend fun findDocumentByName(name: String): Tag? {
        // Looks the name up in the tag table and returns null when no row matches.
        return database.tagDao().findByName(name)?.appObj()
    }

    /**
     * Page ids are collected in document order, so a page that several documents reference appears
     * once for each of them.
     */
    override suspend fun prefetchThumbnails(): List<UUID> {
        val documents = database.documentDao().getAll()
        val pageIds = ArrayList<UUID>()
        for (document in documents) {
            pageIds.addAll(document.pages)
        }
        return pageIds
    }

    override suspend fun getDocumentById(id: UUID): Boolean {
        // Checks the page table, so the result is true only when a page row with this id exists.
        return database.pageDao().getById(id) != null
    }

    companion object {

        private val queryHelper = RoomQueryHelper()
    }

    private suspend fun buildDocument(
        document: RoomDocument,
        location: Location,
        loadPages: suspend (RoomUUIDS) -> Iterable<Page>,
        loadTags: suspend (List<UUID>) -> Iterable<Tag>
    ): Document {
        val loadedPages = loadPages.invoke(document.pages)
        val pages = withContext(Dispatchers.IO) { loadedPages.toList() }
        val loadedTags = loadTags.invoke(document.tags)
        val tags = withContext(Dispatchers.IO) { loadedTags.toList() }
        return document.appObj(pages, tags, location)
    }

    override fun setListener(listener: SyncRepository) {}

    override fun isOffline(): Boolean {
        return true
    }

    /**
     * Empties the document, page and tag tables through three separate calls, each made on its own
     * outside a transaction.
     */
    override suspend fun reloadCache() {
        database.documentDao().deleteAll()
        database.pageDao().deleteAll()
        database.tagDao().deleteAll()
    }

    override suspend fun saveDocument(document: Document) {
        this.insertPages(listOf(document))
    }

    /**
     * Writes document rows only; page rows are written through savePage, pinDocuments or
     * restoreDocuments.
     */
    override suspend fun insertPages(documents: List<Document>) {
        database.withTransaction {
            database.documentDao().insert(documents.map { RoomDocument.roomObj(it) })
        }
    }

    override suspend fun savePage(item: Page) {
        val pages = listOf(item)
        database.withTransaction {
            database.pageDao().insert(pages.map { RoomPage.roomObj(it) })
        }
    }

    override suspend fun deleteTag(tag: Tag) {
        removeDocuments(listOf(tag))
    }

    /**
     * Inserts each tag in its own DAO call; none of the tags are removed.
     */
    override suspend fun removeDocuments(tags: List<Tag>) {
        for (tag in tags) {
            database.tagDao().insert(RoomTag.roomObj(tag))
        }
    }

    /**
     * Converting to a set drops repeated scan ids.
     */
    override suspend fun syncAll(): Set<String> {
        return database.pageDao().getScanIds().toSet()
    }

    override suspend fun refreshLocations(): List<Document> {
        val documents = database.documentDao().getAll()
        // Ids of every stored page, used as a set for membership checks.
        val pageIds = getLocations().toSet()

        // Keep only documents that reference none of the stored pages
        val orphaned = documents.filter { document ->
            document.pages.none {
                // For example, a document with pages [A, B] where B is stored is dropped, while
                // one whose page ids are all missing from the table is kept; a document with no
                // pages is also kept, because none() on an empty list is true.
                pageIds.contains(
                    it
                )
            }
        }
        // The tag loader returns nothing, so these documents come back without tags.
        return this.processDocuments(orphaned, this.location) {
            emptyList()
        }
    }

    override suspend fun getRootFolders(): List<Tag> {
        val tags = database.tagDao().getAll()
        // Returns early without switching dispatchers when the table is empty.
        if (tags.isEmpty()) return emptyList()
        return withContext(Dispatchers.IO) {
            tags.map { it.appObj() }
        }
    }

    override suspend fun getPendingUploads(): List<Page> {
        val pages = database.pageDao().getUploadQueue()
        if (pages.isEmpty()) return emptyList()
        return withContext(Dispatchers.IO) {
            pages.map { it.appObj(location) }
        }
    }

    override suspend fun getLocations(): List<UUID> {
        return database.pageDao().getIds()
    }

    override suspend fun observeDocuments() = database.documentDao().getIds()

    override suspend fun loadAllTags() = database.documentDao().count()

    override suspend fun dispose() = database.pageDao().count()

    override suspend fun getTags() = database.tagDao().getTags()

    override suspend fun pinDocuments(pages: List<Page>) {
        database.withTransaction {
            database.pageDao().insert(pages.map { RoomPage.roomObj(it) })
        }
    }

    override suspend fun archiveDocuments(ids: List<UUID>): List<Page> {
        // Pages are mapped with this store's location.
        val pages = queryHelper.selectPagesByIds(database.pageDao(), ids)
        if (pages.isEmpty()) return emptyList()
        return withContext(Dispatchers.IO) {
            pages.map { it.appObj(location) }
        }
    }

    override suspend fun restoreDocuments(pages: List<Page>) {
        database.withTransaction {
            database.pageDao().update(pages.map { RoomPage.roomObj(it) })
        }
    }

    override suspend fun saveDocumentOrder(documents: ArrayList<Document>) {
        database.withTransaction {
            database.documentDao().update(documents.map { RoomDocument.roomObj(it) })
        }
    }

    private suspend fun processDocuments(
        documents: List<RoomDocument>,
        location: Location,
        loadTags: suspend (List<UUID>) -> Iterable<Tag>,
    ): List<Document> {
        // Returns without any query when there are no documents.
        if (documents.isEmpty()) return emptyList()
        // Collect pages
        val pageIds = withContext(Dispatchers.IO) {
            documents.flatMap { it.pages }
        }
        // Loads the pages of all the documents in a single query instead of one query per
        // document.
        val pages = archiveDocuments(pageIds)
        // Create mapping from documents to pages
        val loadPages: suspend (RoomUUIDS) -> Iterable<Page> = { ids ->
            ids.mapNotNull { id -> pages.find { it.id == id } }
        }
        // Each document's pages come in the order of its own page id list.
        return withContext(Dispatchers.IO) {
            // Documents are built one after another, so the output keeps the input order.
            documents.map { document ->
                buildDocument(document, location, loadPages, loadTags)
            }
        }
    }
}
