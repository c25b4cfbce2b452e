/*
 * Hand-written Room DAOs for documents, pages and tags. Every query goes through the private read
 * helper, which binds string arguments, runs on Room's query executor and maps the cursor before
 * it is closed. Every insert, update and delete goes through write, which wraps the adapter call
 * or the DELETE in one transaction. Inserts use INSERT OR REPLACE, and updates use UPDATE OR ABORT
 * keyed by id. The read functions turn each cursor row into an entity by looking up its columns by
 * name. Ids, dates and id lists are stored as text through the converters.
 */
package com.rb.rocketbook.store.database.room.core

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.rb.rocketbook.store.model.room.RoomDocument
import com.rb.rocketbook.store.model.room.RoomOCRInfo
import com.rb.rocketbook.store.model.room.RoomPage
import com.rb.rocketbook.store.model.room.RoomTag
import java.util.UUID
import java.util.concurrent.Callable
import unnamed.DateConverter
import unnamed.DocumentDao
import unnamed.PageDao
import unnamed.RoomUUIDSConverter
import unnamed.TagDao

/** Runs a read query on Room's query executor and maps its cursor. */
private suspend fun <T> RoomDatabase.read(sql: String, args: List<String> = emptyList(), map: (Cursor) -> T): T {
    // The query holds args.size slots. SQLite numbers them from 1, so listOf(id) binds the id to
    // slot 1.
    val query = RoomSQLiteQuery.acquire(sql, args.size)
    args.forEachIndexed { index, arg -> query.bindString(index + 1, arg) }
    // false marks this as a read outside a transaction. The cancellation signal lets a cancelled
    // coroutine cancel the running query.
    return CoroutinesRoom.execute(this, false, createCancellationSignal(), Callable {
        val cursor = query(this, query, false, null)
        try {
            map(cursor)
        } finally {
            // The cursor is closed and the query released even when map throws, so map must finish
            // reading before it returns. A list or value built from the cursor is fine to return;
            // the cursor itself is not.
            cursor.close()
            query.release()
        }
    })
}

/** Runs a write in one transaction on Room's transaction executor. */
private suspend fun RoomDatabase.write(block: () -> Unit) {
    // true sends the block to Room's transaction executor. setTransactionSuccessful is reached
    // only if the block returns, so an exception partway through a batch commits none of its rows.
    CoroutinesRoom.execute(this, true, Callable {
        beginTransaction()
        try {
            block()
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    })
}

/**
 * Runs a statement that returns no rows, here the DELETEs, and closes the compiled statement
 * afterwards. It is called only inside write, so the delete is transactional.
 */
private fun RoomDatabase.exec(sql: String) {
    val statement = compileStatement(sql)
    statement.use { it.executeUpdateDelete() }
}

/**
 * Steps forward from the cursor's current position. A fresh cursor starts before its first row, so
 * every row is visited, and an empty cursor calls read zero times.
 */
private fun Cursor.list(read: (Cursor) -> Unit) {
    while (moveToNext()) read(this)
}

class DocumentDao_Impl(override val db: RoomDatabase) : DocumentDao {

    /**
     * With OR REPLACE, a document whose id already exists overwrites that row instead of failing.
     */
    private val insertion = object : EntityInsertionAdapter<RoomDocument>(db) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `document` (`id`,`filename`,`pages`,`tags`,`created`,`updated`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: RoomDocument) = bindDocument(statement, entity)
    }

    /**
     * handleMultiple runs this statement once per entity. Slots 1–6 are the new values and slot 7
     * is the WHERE id; binding the same id to both slots 1 and 7 keeps the row's key unchanged.
     */
    private val update = object : EntityDeletionOrUpdateAdapter<RoomDocument>(db) {
        override fun createQuery() =
            "UPDATE OR ABORT `document` SET `id` = ?,`filename` = ?,`pages` = ?,`tags` = ?,`created` = ?,`updated` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: RoomDocument) {
            bindDocument(statement, entity)
            statement.bindString(7, entity.id.toString())
        }
    }

    /**
     * The slot order must match the column lists of both queries. The pages and tags lists each
     * become one text value through RoomUUIDSConverter.
     */
    private fun bindDocument(statement: SupportSQLiteStatement, entity: RoomDocument) {
        statement.bindString(1, entity.id.toString())
        statement.bindString(2, entity.filename)
        statement.bindString(3, RoomUUIDSConverter.toString(entity.pages))
        statement.bindString(4, RoomUUIDSConverter.toString(entity.tags))
        statement.bindString(5, DateConverter.toString(entity.created))
        statement.bindString(6, DateConverter.toString(entity.updated))
    }

    override suspend fun getAll(): List<RoomDocument> = db.read("SELECT * FROM document") { read(it) }

    override suspend fun getIds(): List<UUID> =
        db.read("SELECT id FROM document") { c -> ArrayList<UUID>().also { ids -> c.list { ids.add(UUID.fromString(it.getString(0))) } } }

    /**
     * COUNT(*) returns exactly one row, so the 0L branch only guards a cursor with no rows.
     */
    override suspend fun count(): Long = db.read("SELECT COUNT(*) FROM document") { if (it.moveToFirst()) it.getLong(0) else 0L }

    override suspend fun insert(documents: List<RoomDocument>) = db.write { insertion.insert(documents) }

    override suspend fun update(documents: List<RoomDocument>) = db.write { update.handleMultiple(documents) }

    override suspend fun deleteAll() = db.write { db.exec("DELETE FROM document") }

    companion object {
        /**
         * Each column index is looked up once per cursor; getColumnIndexOrThrow throws if the
         * query lacks that column. A pages or tags value that the converter turns into null stops
         * the whole read with IllegalStateException.
         */
        fun read(cursor: Cursor): List<RoomDocument> {
            val id = getColumnIndexOrThrow(cursor, "id")
            val filename = getColumnIndexOrThrow(cursor, "filename")
            val pages = getColumnIndexOrThrow(cursor, "pages")
            val tags = getColumnIndexOrThrow(cursor, "tags")
            val created = getColumnIndexOrThrow(cursor, "created")
            val updated = getColumnIndexOrThrow(cursor, "updated")
            val list = ArrayList<RoomDocument>()
            cursor.list { c ->
                list.add(RoomDocument(
                    UUID.fromString(c.getString(id)),
                    c.getString(filename),
                    RoomUUIDSConverter.fromString(c.getString(pages))
                        ?: throw IllegalStateException("Expected NON-NULL 'com.rb.rocketbook.store.model.room.RoomUUIDS', but it was NULL."),
                    RoomUUIDSConverter.fromString(c.getString(tags))
                        ?: throw IllegalStateException("Expected NON-NULL 'com.rb.rocketbook.store.model.room.RoomUUIDS', but it was NULL."),
                    DateConverter.fromString(c.getString(created)),
                    DateConverter.fromString(c.getString(updated))
                ))
            }
            return list
        }
    }
}

class PageDao_Impl(override val db: RoomDatabase) : PageDao {

    private val insertion = object : EntityInsertionAdapter<RoomPage>(db) {
        override fun createQuery() =
            "INSERT OR REPLACE INTO `page` (`id`,`filename`,`filter_id`,`rotation`,`metadata`,`created`,`updated`,`analytics`,`ocr_info_title`,`ocr_info_content`,`ocr_info_tag`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: RoomPage) = bindPage(statement, entity)
    }

    private val update = object : EntityDeletionOrUpdateAdapter<RoomPage>(db) {
        override fun createQuery() =
            "UPDATE OR ABORT `page` SET `id` = ?,`filename` = ?,`filter_id` = ?,`rotation` = ?,`metadata` = ?,`created` = ?,`updated` = ?,`analytics` = ?,`ocr_info_title` = ?,`ocr_info_content` = ?,`ocr_info_tag` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: RoomPage) {
            bindPage(statement, entity)
            statement.bindString(12, entity.id.toString())
        }
    }

    /**
     * The three OCR fields are nullable and go into slots 9–11 in order. For example, a null title
     * with content "x" gives bindNull(9) and then bindString(10, "x").
     */
    private fun bindPage(statement: SupportSQLiteStatement, entity: RoomPage) {
        statement.bindString(1, entity.id.toString())
        statement.bindString(2, entity.filename)
        statement.bindString(3, entity.filterId)
        statement.bindLong(4, entity.rotation.toLong())
        statement.bindString(5, entity.metadata)
        statement.bindString(6, DateConverter.toString(entity.created))
        statement.bindString(7, DateConverter.toString(entity.updated))
        statement.bindString(8, entity.analytics)
        listOf(entity.ocrInfo.title, entity.ocrInfo.content, entity.ocrInfo.tag).forEachIndexed { index, text ->
            if (text == null) statement.bindNull(9 + index) else statement.bindString(9 + index, text)
        }
    }

    /**
     * Gives the first page whose id text equals id.toString(), or null when no row matches.
     */
    override suspend fun getById(id: UUID): RoomPage? =
        db.read("SELECT * FROM page WHERE id = ?", listOf(id.toString())) { read(it).firstOrNull() }

    /**
     * Selects every page row without a filter, so the queue is the whole page table.
     */
    override suspend fun getUploadQueue(): List<RoomPage> = db.read("SELECT * FROM page") { read(it) }

    override suspend fun getScanIds(): List<String> =
        db.read("SELECT filename FROM page") { c -> ArrayList<String>().also { names -> c.list { names.add(it.getString(0)) } } }

    override suspend fun getIds(): List<UUID> =
        db.read("SELECT id FROM page") { c -> ArrayList<UUID>().also { ids -> c.list { ids.add(UUID.fromString(it.getString(0))) } } }

    override suspend fun count(): Long = db.read("SELECT COUNT(*) FROM page") { if (it.moveToFirst()) it.getLong(0) else 0L }

    override suspend fun insert(pages: List<RoomPage>) = db.write { insertion.insert(pages) }

    override suspend fun update(pages: List<RoomPage>) = db.write { update.handleMultiple(pages) }

    override suspend fun deleteAll() = db.write { db.exec("DELETE FROM page") }

    companion object {
        fun read(cursor: Cursor): List<RoomPage> {
            val id = getColumnIndexOrThrow(cursor, "id")
            val filename = getColumnIndexOrThrow(cursor, "filename")
            val filterId = getColumnIndexOrThrow(cursor, "filter_id")
            val rotation = getColumnIndexOrThrow(cursor, "rotation")
            val metadata = getColumnIndexOrThrow(cursor, "metadata")
            val created = getColumnIndexOrThrow(cursor, "created")
            val updated = getColumnIndexOrThrow(cursor, "updated")
            val analytics = getColumnIndexOrThrow(cursor, "analytics")
            val ocrTitle = getColumnIndexOrThrow(cursor, "ocr_info_title")
            val ocrContent = getColumnIndexOrThrow(cursor, "ocr_info_content")
            val ocrTag = getColumnIndexOrThrow(cursor, "ocr_info_tag")
            val list = ArrayList<RoomPage>()
            // The RoomPage arguments are in a different order from the columns, with ocrInfo
            // before metadata. A new field must be placed by constructor position, not by column
            // position.
            cursor.list { c ->
                val ocrInfo = RoomOCRInfo(
                    if (c.isNull(ocrTitle)) null else c.getString(ocrTitle),
                    if (c.isNull(ocrContent)) null else c.getString(ocrContent),
                    if (c.isNull(ocrTag)) null else c.getString(ocrTag)
                )
                // Rotation is read as a SQLite integer (a Long) and narrowed to Int, the reverse
                // of the toLong in bindPage.
                list.add(RoomPage(
                    UUID.fromString(c.getString(id)), c.getString(filename), c.getString(filterId),
                    c.getLong(rotation).toInt(), ocrInfo, c.getString(metadata),
                    DateConverter.fromString(c.getString(created)), DateConverter.fromString(c.getString(updated)),
                    c.getString(analytics)
                ))
            }
            return list
        }
    }
}

class TagDao_Impl(override val db: RoomDatabase) : TagDao {

    private val insertion = object : EntityInsertionAdapter<RoomTag>(db) {
        override fun createQuery() = "INSERT OR REPLACE INTO `tag` (`id`,`value`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: RoomTag) {
            statement.bindString(1, entity.id.toString())
            statement.bindString(2, entity.value)
        }
    }

    override suspend fun findByName(name: String): RoomTag? =
        db.read("SELECT * FROM tag WHERE value = ?", listOf(name)) { read(it).firstOrNull() }

    override suspend fun getAll(): List<RoomTag> = db.read("SELECT * FROM tag") { read(it) }

    /**
     * Returns the number of tag rows, not the tags themselves.
     */
    override suspend fun getTags(): Long = db.read("SELECT COUNT(*) FROM tag") { if (it.moveToFirst()) it.getLong(0) else 0L }

    override suspend fun insert(tag: RoomTag) = db.write { insertion.insert(tag) }

    override suspend fun deleteAll() = db.write { db.exec("DELETE FROM tag") }

    /**
     * Unlike the document and page readers, this one is a private member, so only TagDao_Impl's
     * own queries can use it.
     */
    private fun read(cursor: Cursor): List<RoomTag> {
        val id = getColumnIndexOrThrow(cursor, "id")
        val value = getColumnIndexOrThrow(cursor, "value")
        val list = ArrayList<RoomTag>()
        cursor.list { list.add(RoomTag(UUID.fromString(it.getString(id)), it.getString(value))) }
        return list
    }
}
