/*
 * Stores rows of one ORMLite entity class in a database of its own, read and written through a DAO
 * fetched from the helper on first use. The helper creates the table when the database file is
 * new. When the stored version is lower than the given one, it passes the DAO and its table name
 * to the optional Migration, and with no migration the table stays as it was. The four queue
 * methods are synchronized on the instance, so its calls run one at a time.
 */
package com.rb.rocketbook.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.BaseDaoImpl
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/**
 * A first-in first-out queue of ORMLite rows kept in its own SQLite database, oldest row (lowest
 * id) first. A newer database version runs the given migration on the table.
 */
class PersistentQueue<T : Any>(
    context: Context,
    private val clazz: Class<T>,
    databaseName: String,
    version: Int,
    private val migration: Migration? = null,
) {
    interface Migration {
        fun onUpgrade(dao: Dao<*, *>, tableName: String, oldVersion: Int, newVersion: Int)
    }

    private val helper = object : OrmLiteSqliteOpenHelper(context, databaseName, null, version) {
        override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
            TableUtils.createTableIfNotExists(connectionSource, clazz)
        }

        override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
            val dao = getDao<Dao<T, Any>, T>(clazz) as BaseDaoImpl<T, Any>
            migration?.onUpgrade(dao, dao.tableInfo.tableName, oldVersion, newVersion)
        }
    }

    private val dao: BaseDaoImpl<T, Any> by lazy { helper.getDao<Dao<T, Any>, T>(clazz) as BaseDaoImpl<T, Any> }

    @Synchronized
    fun add(item: T) {
        dao.create(item)
    }

    @Synchronized
    fun count(): Long = dao.countOf()

    /**
     * Reads the row without deleting it; null when the table is empty.
     */
    @Synchronized
    fun peek(): T? = dao.queryBuilder().orderBy(dao.tableInfo.idField.columnName, true).queryForFirst()

    @Synchronized
    fun remove(item: T) {
        dao.delete(item)
    }
}
