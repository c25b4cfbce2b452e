/*
 * Declares the Room database contract, with one abstract accessor each for the document, page and
 * tag DAOs.
 */
package com.rb.rocketbook.store.database.room.core

import androidx.room.RoomDatabase
import unnamed.DocumentDao
import unnamed.PageDao
import unnamed.TagDao

abstract class RoomObjDatabase : RoomDatabase() {

    abstract fun documentDao(): DocumentDao

    abstract fun pageDao(): PageDao

    abstract fun tagDao(): TagDao
}
