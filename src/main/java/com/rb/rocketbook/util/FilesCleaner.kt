/*
 * Schedules files and directories for deletion, keeping a map from absolute path to expiry time in
 * epoch milliseconds as JSON in the "StorageSense" preferences. Every public call goes through
 * updateExpirationMap, which loads the map, applies one change and writes it back while
 * synchronized on the preferences object. scheduleFiles adds entries, and cleanExpired deletes
 * what is past its time.
 */
package com.rb.rocketbook.util

import android.content.Context
import androidx.annotation.Keep
import androidx.core.content.edit
import com.google.gson.reflect.TypeToken
import extensions.deleteSafely
import extensions.removeKeys
import extensions.preferences
import logging.Logger
import java.io.File
import unnamed.PrefsMigrationUtils
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

class FilesCleaner(context: Context) {

    companion object {
        private val defaultExpiry = 30.minutes
    }

    private val preferences by lazy { context.preferences("StorageSense") }

    @Keep class FileExpirationMap : HashMap<String, Long>() {

        private fun cleanUp() {
            val list = mutableListOf<String>()
            // Drops entries whose paths no longer exist, such as files deleted by other code.
            keys.forEach { if(!File(it).exists()) list.add(it) }
            removeKeys(list)
        }

        // Moves the expiry of already tracked parent directories forward so they outlive the file
        private fun extendParent(file: File, expireTime: Long) {
            val parentFile = file.parentFile ?: return
            // Recursing first walks up to the root, so tracked ancestors are updated top down and
            // untracked ones are skipped. Example: a directory expiring at T+10 min moves to T+30
            // min when a file inside it is scheduled for T+30 min.
            extendParent(parentFile, expireTime)
            val parentPath = parentFile.absolutePath
            this[parentPath]?.let {
                if (it < expireTime) {
                    put(parentPath, expireTime)
                }
            }
        }

        /**
         * filter builds a separate map, so its keys can be removed and deleted without iterating
         * the live map. An entry exactly at its expiry time is kept.
         */
        fun deleteExpiredFiles() = filter {
            System.currentTimeMillis() > it.value
        }.keys.let { paths ->
            removeKeys(paths);
            paths.forEach { File(it).deleteSafely() }
            cleanUp()
        }

        fun setExpiration(file: File, expireIn: Long) {
            val expireTime = System.currentTimeMillis() + expireIn
            put(file.absolutePath, expireTime)
            extendParent(file, expireTime)
        }
    }

    private fun updateExpirationMap(block: (FileExpirationMap) -> Unit) = synchronized(preferences) {
        // A missing or unparsable value starts a fresh empty map, which the save below then writes
        // over the old value.
        val expirationMap = preferences.getString("expiration_map", null)?.let { str ->
            val gson = JsonUtil.gson()
            runCatching {
                gson.fromJson<FileExpirationMap>(str, object : TypeToken<FileExpirationMap>() {}.type)
            }.onFailure {
                Logger.error(it, "failed to get object: $str")
            }.getOrNull()
        } ?: FileExpirationMap()
        block(expirationMap)

        preferences.edit {
            PrefsMigrationUtils.putObject(this, "expiration_map", expirationMap)
        }
    }

    fun cleanExpired() {
        updateExpirationMap {
            it.deleteExpiredFiles()
        }
    }

    fun scheduleFile(file: File, expireIn: Duration = defaultExpiry) {
        // The default expiry is 30 minutes, stored as 1,800,000 ms.
        scheduleFiles(listOf(file), expireIn)
    }

    fun scheduleFiles(files: Collection<File>, expireIn: Duration) {
        updateExpirationMap {
            files.forEach { file ->
                it.setExpiration(file, expireIn.inWholeMilliseconds)
            }
        }
    }
}
