/*
 * Exercises a RoomDocumentStore over its own database file under the app's files directory, along
 * with the storage manager that AppComponent provides. Each test writes pages, tags and documents,
 * reads them back through the store's members and closes the database at the end. The cases are a
 * full round trip, listing and counting through the manager, a document whose page was never
 * stored, and a page row whose JSON columns can't be parsed.
 */
package com.rb.rocketbook.store

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.rb.rocketbook.store.database.room.core.RoomObjDatabase
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.store.model.room.RoomPage
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppComponent
import unnamed.ComponentModule
import unnamed.RoomDocumentStore

/** The app's local Room store, used through its StoreRepository members. */
@RunWith(RobolectricTestRunner::class)
class RoomStoreTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A LOCAL store on local.db in a store folder under filesDir. JUnit makes a new test instance
     * for each test method, so each test gets its own store on that same path.
     */
    private val store = RoomDocumentStore(Location.LOCAL, context, File(context.filesDir, "store"), "local.db")

    @Test
    fun documentWithPageAndTagIsStoredAndReadBack() = runBlocking {
        val tag = Tag(UUID.randomUUID(), "Work")
        val page = Page(UUID.randomUUID(), "scan.jpg", "f1", 90, OCRInfo("Title", "Notes", null),
            PageMetadata.empty, analytics = mapOf("mode" to "standard"), location = Location.LOCAL)
        val document = Document(UUID.randomUUID(), "Meeting", listOf(page), listOf(tag), location = Location.LOCAL)

        // The tag and the page are saved before the document that refers to them.
        store.deleteTag(tag) // the store's "save one tag" member, under its callers' name
        store.savePage(page)
        store.saveDocument(document)

        val tags = store.getRootFolders()
        val read = store.runTransaction { ids -> tags.filter { it.id in ids } }.single()
        // Only the timestamps set by the store are copied from the read copy, so every other field
        // must equal what was saved.
        assertEquals(document.copy(updated = read.updated, created = read.created), read)
        assertEquals(tag, store.findDocumentByName("Work"))
        assertEquals(1L, store.dispose())
        // refreshLocations reports documents whose pages are missing, as the orphan test shows, so
        // with the page saved here it must be empty.
        assertTrue(store.refreshLocations().isEmpty())
        store.database.close()
    }

    /** A scan saved through the app component's storage manager is listed back and loaded by id, as HistoryFragment and UploadWorker read it. */
    @Test
    fun scanSavedThroughTheManagerIsListedBack() = runBlocking {
        // The manager comes from a fresh AppComponent and is separate from the store field.
        val manager = AppComponent(ComponentModule(context, false)).storageProvider.get()
        val page = Page(UUID.randomUUID(), "scan.jpg", "f1", 0, OCRInfo("", "", null), PageMetadata.empty,
            analytics = emptyMap(), location = Location.LOCAL)
        // The first call makes the tag; a later call with the same name must return this same tag.
        val tag = manager.getOrCreateTag("Work")!!
        val document = Document(UUID.randomUUID(), "Scan", listOf(page), listOf(tag), location = Location.LOCAL)

        manager.updatePages(listOf(page))
        manager.updateDocuments(listOf(document))

        // Collecting across every location must give just this one document.
        assertEquals(listOf(document.id), manager.collectLocations(*Location.getAll()).map { it.id })
        assertEquals(listOf(tag), manager.load(document.id)!!.tags)
        assertEquals(tag, manager.getOrCreateTag("Work"))
        // The value is 1 for LOCAL and 0 across the loose locations, so the saved data shows up
        // only where it was stored.
        assertEquals(1L, manager.totalSize(Location.LOCAL))
        assertEquals(0L, manager.totalSize(*Location.getLooseLocations()))
        // Closes the database of each location whose source is a RoomDocumentStore; as? skips any
        // other kind of source.
        Location.getAll().forEach { (manager.getSourceFor(it) as? RoomDocumentStore)?.database?.close() }
    }

    @Test
    fun documentWhosePagesWereNeverStoredIsReportedAndUnknownTagIsNull() = runBlocking {
        val lost = Page(UUID.randomUUID(), "lost.jpg", "f1", 0, OCRInfo("", "", null), PageMetadata.empty,
            analytics = emptyMap(), location = Location.LOCAL)
        // Only the document is saved, never its page, so it refers to a page the store lacks.
        store.saveDocument(Document(UUID.randomUUID(), "Orphan", listOf(lost), emptyList(), location = Location.LOCAL))

        assertEquals("Orphan", store.refreshLocations().single().filename)
        // An unknown name gives null rather than an error.
        assertNull(store.findDocumentByName("Nowhere"))
        store.database.close()
    }

    @Test
    fun pageWithUnreadableMetadataFallsBackToEmpty() = runBlocking {
        // A raw row whose metadata isn't JSON and whose analytics stop after the opening brace. It
        // goes straight through the DAO, which skips the model's own conversion.
        val row = RoomPage(filename = "broken.jpg", metadata = "not json", analytics = "{")
        store.database.pageDao().insert(listOf(row))

        val page = store.archiveDocuments(listOf(row.id)).single()

        // Both columns fall back instead of throwing: metadata to PageMetadata.empty and analytics
        // to an empty map.
        assertEquals(PageMetadata.empty, page.metadata)
        assertEquals(emptyMap<String, String>(), page.analytics)
        store.database.close()
    }
}
