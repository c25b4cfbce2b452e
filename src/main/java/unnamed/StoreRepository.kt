/*
 * Declares the store's operations on documents, pages and tags, most of them suspend functions,
 * and adds two default methods built on the others. getStorageInfo checks the ids from
 * getLocations against those from prefetchThumbnails. openDocument hands that result, as a list,
 * to archiveDocuments and returns what it gives back.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag

import java.util.ArrayList
import java.util.UUID

interface StoreRepository {

    fun setListener(listener: SyncRepository)

    suspend fun reloadCache()

    suspend fun flushPendingWrites()

    /** The pages that no document refers to (see [getStorageInfo]). */
    suspend fun openDocument(): List<Page> = archiveDocuments(getStorageInfo().toList())

    suspend fun runTransaction(loadTags: suspend (List<UUID>) -> Iterable<Tag>): List<Document>

    suspend fun insertPages(documents: List<Document>)

    suspend fun getDocumentById(id: UUID): Boolean

    suspend fun deleteTag(tag: Tag)

    suspend fun removeDocuments(tags: List<Tag>)

    suspend fun pinDocuments(pages: List<Page>)

    suspend fun clearCache()

    suspend fun observeDocuments(): List<UUID>

    suspend fun getPendingUploads(): List<Page>

    suspend fun getTags(): Long

    suspend fun saveDocument(document: Document)

    /** The ids of the stored pages that no document refers to. */
    suspend fun getStorageInfo(): Set<UUID> {
        // Turned into a set so that each membership check below is a hash lookup, not a scan of
        // the list.
        val referenced = prefetchThumbnails().toSet()
        // LinkedHashSet keeps getLocations' order and drops repeats, so locations [a, b, a, c]
        // with [b] referenced give {a, c}.
        return getLocations().filterTo(LinkedHashSet()) { it !in referenced }
    }

    suspend fun restoreDocuments(pages: List<Page>)

    suspend fun archiveDocuments(ids: List<UUID>): List<Page>

    suspend fun saveDocumentOrder(documents: ArrayList<Document>)

    suspend fun prefetchThumbnails(): List<UUID>

    suspend fun findDocumentByName(name: String): Tag?

    suspend fun loadAllTags(): Long

    suspend fun savePage(page: Page)

    suspend fun syncAll(): Set<String>

    suspend fun refreshLocations(): List<Document>

    suspend fun mapDocuments(ids: List<UUID>, loadTags: suspend (List<UUID>) -> Iterable<Tag>): List<Document>

    fun isOffline(): Boolean

    suspend fun dispose(): Long

    suspend fun getLocations(): List<UUID>

    suspend fun getRootFolders(): List<Tag>
}
