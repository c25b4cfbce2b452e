/*
 * Concrete Room wiring for RoomObjDatabase. Each DAO implementation is built lazily and then
 * reused, and the open helper comes from the supplied configuration with a DatabaseOpenHelper
 * callback and identity hash. onOpen stores the opened connection before invalidation tracking is
 * set up on it. clearAllTables empties all three tables inside one transaction.
 */
package com.rb.rocketbook.store.database.room.core

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import unnamed.DatabaseOpenHelper
import unnamed.DocumentDao
import unnamed.PageDao
import unnamed.TagDao

class RoomObjDatabase_Impl : RoomObjDatabase() {
    /**
     * Each DAO is created on the first call to its accessor below, and later calls return that
     * same instance; Kotlin's default lazy initialization is synchronized, so concurrent first
     * calls still build one instance.
     */
    @JvmField
    val _documentDao: Lazy<DocumentDao> = lazy { DocumentDao_Impl(this) }

    @JvmField
    val _pageDao: Lazy<PageDao> = lazy { PageDao_Impl(this) }

    @JvmField
    val _tagDao: Lazy<TagDao> = lazy { TagDao_Impl(this) }

    // No migrations are created from the given specs
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        mutableListOf()

    // Tracks the "document", "page" and "tag" tables
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, linkedMapOf<String, String>(), linkedMapOf<String, Set<String>>(), "document","page","tag")

    /**
     * The identity hash passed to RoomOpenHelper lets Room check the schema recorded in the
     * database file against this code's schema when the file opens.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
            .callback(RoomOpenHelper(config, DatabaseOpenHelper(this), DatabaseOpenHelper.IDENTITY_HASH)).build())

    // Called by DatabaseOpenHelper once SQLite has opened the file
    fun onOpen(db: SupportSQLiteDatabase) {
        // The connection is stored before the tracker is initialized, so mDatabase is already set
        // by the time tracking starts.
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        try {
            // All three deletes share one transaction; if any statement throws,
            // setTransactionSuccessful is skipped and endTransaction in finally rolls all of them
            // back.
            beginTransaction()
            db.execSQL("DELETE FROM `document`")
            db.execSQL("DELETE FROM `page`")
            db.execSQL("DELETE FROM `tag`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> =
        mutableSetOf()

    // Each DAO maps to an empty list of required classes
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> =
        LinkedHashMap<Class<*>, List<Class<*>>>().apply {
            put(DocumentDao::class.java, emptyList())
            put(PageDao::class.java, emptyList())
            put(TagDao::class.java, emptyList())
        }

    override fun documentDao(): DocumentDao = _documentDao.value

    override fun pageDao(): PageDao = _pageDao.value

    override fun tagDao(): TagDao = _tagDao.value
}
