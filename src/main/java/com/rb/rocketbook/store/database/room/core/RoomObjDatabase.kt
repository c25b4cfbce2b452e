package com.rb.rocketbook.store.database.room.core

import unnamed.DocumentDao
import unnamed.PageDao
import unnamed.TagDao
import unnamed.to7

/**
 * Each DAO getter is implemented by RoomObjDatabase_Impl.
 */
abstract class RoomObjDatabase : to7() {

    abstract fun documentDao(): DocumentDao

    abstract fun pageDao(): PageDao

    abstract fun tagDao(): TagDao
}
