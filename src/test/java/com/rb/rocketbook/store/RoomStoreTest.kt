package com.rb.rocketbook.store

import android.app.Application
import androidx.room.Room
import androidx.room.withTransaction
import org.robolectric.RuntimeEnvironment
import com.rb.rocketbook.store.database.room.core.RoomObjDatabase
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.store.model.room.RoomDocument
import com.rb.rocketbook.store.model.room.RoomPage
import com.rb.rocketbook.store.model.room.RoomTag
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's Room store, opened and used the way RoomDocumentStore does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomStoreTest {

    private fun open(): RoomObjDatabase {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.filesDir, "store/local.db").apply { parentFile!!.mkdirs() }
        return Room.databaseBuilder(context, RoomObjDatabase::class.java, file.absolutePath).build()
    }

    @Test
    fun documentWithPageAndTagIsStoredAndReadBack() = runBlocking {
        val db = open()
        val tag = Tag(UUID.randomUUID(), "Work")
        val page = Page(UUID.randomUUID(), "scan.jpg", "f1", 90, OCRInfo("Title", "Notes", null),
            PageMetadata.empty, analytics = mapOf("mode" to "standard"), location = Location.LOCAL)
        val document = Document(UUID.randomUUID(), "Meeting", listOf(page), listOf(tag), location = Location.LOCAL)

        db.withTransaction { db.documentDao().insert(listOf(RoomDocument.roomObj(document))) }
        db.pageDao().insert(listOf(RoomPage.roomObj(page)))
        db.tagDao().insert(RoomTag.roomObj(tag))

        val stored = db.documentDao().getAll().single()
        val pages = unnamed.RoomQueryHelper().selectPagesByIds(db.pageDao(), stored.pages).map { it.appObj(Location.LOCAL) }
        val tags = stored.tags.mapNotNull { id -> db.tagDao().getAll().find { it.id == id }?.appObj() }
        val read = stored.appObj(pages, tags, Location.LOCAL)

        assertEquals(document.copy(updated = read.updated, created = read.created), read)
        assertEquals(document.created.time, read.created.time)
        assertEquals(tag, db.tagDao().findByName("Work")!!.appObj())
        assertEquals(1L, db.pageDao().count())
        db.close()
    }

    @Test
    fun pageWithUnreadableMetadataFallsBackToEmpty() = runBlocking {
        val db = open()
        val row = RoomPage(filename = "broken.jpg", metadata = "not json", analytics = "{")
        db.pageDao().insert(listOf(row))

        val page = db.pageDao().getById(row.id)!!.appObj(Location.LOCAL)

        assertEquals(PageMetadata.empty, page.metadata)
        assertEquals(emptyMap<String, String>(), page.analytics)
        db.close()
    }
}
