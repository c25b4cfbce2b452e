package com.rb.rocketbook.store.database.room.core

import kotlin.reflect.KClass

import unnamed.DatabaseOpenHelper
import unnamed.DocumentDao
import unnamed.PageDao
import unnamed.TagDao
import unnamed.fn2
import unnamed.xf4

class RoomObjDatabase_Impl : RoomObjDatabase() {
    /**
     * Each DAO is built on first access and then reused for this database instance. Kotlin's
     * default lazy is synchronized, so threads racing on first access share one instance.
     */
    @JvmField
    val _documentDao: Lazy<DocumentDao> = lazy { DocumentDao_Impl(this) }

    @JvmField
    val _pageDao: Lazy<PageDao> = lazy { PageDao_Impl(this) }

    @JvmField
    val _tagDao: Lazy<TagDao> = lazy { TagDao_Impl(this) }

    // No migrations are created from the given specs
    override fun c(autoMigrationSpecs: LinkedHashMap<*, *>): List<*> =
        mutableListOf<Any?>()

    // Tracks the "document", "page" and "tag" tables
    override fun d(): xf4 =
        xf4(this, linkedMapOf<String, String>(), linkedMapOf<String, Set<String>>(), "document","page","tag")

    override fun e(): fn2 =
        DatabaseOpenHelper(this)

    override fun i(): Set<*> =
        mutableSetOf<KClass<out Any?>>()

    // Each DAO maps to an empty list of required classes
    override fun j(): LinkedHashMap<*, *> =
        LinkedHashMap<KClass<out Any?>, List<KClass<out Any?>>>().apply {
            put(DocumentDao::class, emptyList())
            put(PageDao::class, emptyList())
            put(TagDao::class, emptyList())
        }

    override fun documentDao(): DocumentDao = _documentDao.value

    override fun pageDao(): PageDao = _pageDao.value

    override fun tagDao(): TagDao = _tagDao.value
}
