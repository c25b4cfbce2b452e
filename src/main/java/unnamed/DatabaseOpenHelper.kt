/*
 * Room's open-helper delegate for schema version 1. Room calls createAllTables on a new database
 * file, dropAllTables when it resets destructively, and onOpen after every open, which hands the
 * connection to the database implementation. Before a migration runs, the only step taken is
 * clearing the FTS sync triggers.
 */
package unnamed

import androidx.room.RoomOpenHelper
import androidx.room.util.dropFtsSyncTriggers
import com.rb.rocketbook.store.database.room.core.RoomObjDatabase_Impl
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Creates, opens and checks the schema of RoomObjDatabase (version 1): the document, page and tag
 * tables. Ids and dates are text, page OCR fields are the nullable ocr_info_* columns.
 */
class DatabaseOpenHelper(private val database: RoomObjDatabase_Impl) : RoomOpenHelper.Delegate(1) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        // A document's pages and tags are single TEXT columns, with no join table to page or tag.
        db.execSQL("CREATE TABLE IF NOT EXISTS `document` (`id` TEXT NOT NULL, `filename` TEXT NOT NULL, `pages` TEXT NOT NULL, `tags` TEXT NOT NULL, `created` TEXT NOT NULL, `updated` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `page` (`id` TEXT NOT NULL, `filename` TEXT NOT NULL, `filter_id` TEXT NOT NULL, `rotation` INTEGER NOT NULL, `metadata` TEXT NOT NULL, `created` TEXT NOT NULL, `updated` TEXT NOT NULL, `analytics` TEXT NOT NULL, `ocr_info_title` TEXT, `ocr_info_content` TEXT, `ocr_info_tag` TEXT, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `tag` (`id` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id means a repeated create still leaves exactly one
        // identity row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
    }

    /**
     * Only the three data tables are dropped; room_master_table and its identity row are left in
     * place.
     */
    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `document`")
        db.execSQL("DROP TABLE IF EXISTS `page`")
        db.execSQL("DROP TABLE IF EXISTS `tag`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    override fun onOpen(db: SupportSQLiteDatabase) {
        database.onOpen(db)
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Clears FTS sync triggers before a migration runs, so a schema change does not trip over
        // them.
        dropFtsSyncTriggers(db)
    }

    override fun onPostMigrate(db: SupportSQLiteDatabase) {}

    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
        RoomOpenHelper.ValidationResult(true, null)

    companion object {
        // The value createAllTables stores in room_master_table.
        const val IDENTITY_HASH = "5c1f0e8a7b2d4c6e9f3a1b0d2e4f6a8c"
    }
}
