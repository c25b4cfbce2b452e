/*
 * Keeps local image files in step with a cloud storage bucket, under the "images/" prefix, by
 * listing, uploading, downloading and deleting remote copies. Each remote operation is requested
 * through a dispatcher or a dispatcher map whose callback launches the real work on a private
 * scope and passes its result to resumeWith. Per-filename mutexes keep work on one file from
 * overlapping, and imageMutex keeps listings from overlapping. Public fetches and uploads run
 * inside withSerialized, while removeStaleFiles first waits for every registered serialized block
 * to finish. Remote files with no local copy are recorded per user in shared preferences and
 * deleted only after three days.
 */
package com.rb.rocketbook.store.remote

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import collections.TrackedNames
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.util.JsonUtil
import com.rb.rocketbook.util.TimeUtil
import dispatch.AutoSuspendedCoroutineDispatcher
import dispatch.AutoSuspendedCoroutineDispatcherMap
import extensions.awaitResult
import extensions.child
import extensions.deleteFile
import extensions.ensureDirectory
import extensions.putList
import extensions.requireValue
import extensions.sharedPreferences
import extensions.toResult
import extensions.toUnitResult
import files.FileManager
import firebase.Authenticator
import firebase.CloudStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Logger
import mutex.ActiveMutexes
import mutex.KeyedMutexes
import preferences.AppPreferences
import java.io.File
import java.io.FileNotFoundException
import java.util.Calendar
import java.util.Date

class FirebaseFileSync(
    context: Context,
    private val authenticator: Authenticator,
    private val fileManager: FileManager,
    private val appPreferences: AppPreferences
) {
    /**
     * Temporary home for downloads before they are copied into place; cacheDirectory creates it on
     * demand.
     */
    private val cacheDir = context.cacheDir.child("fileSync")
    private val prefs: SharedPreferences by lazy { context.sharedPreferences("FirebaseFileSync") }
    /**
     * Mutable so that currentStorage can swap in a new client when the staging flag changes.
     */
    private var storage = CloudStorage(bucketName(), authenticator).configure()

    private val scope = CoroutineScope(Dispatchers.Default + Job())
    /**
     * Supplies remote file listings: the callback runs fetchImageList, and listFiles reads the
     * result through next().
     */
    private val dispatcher = AutoSuspendedCoroutineDispatcher<List<String>> {
        scope.launch { resumeWith(fetchImageList()) }
    }
    /**
     * Forced and unforced uploads use separate maps, so a forced request is not handled as an
     * unforced one for the same file.
     */
    private val altFileMap = AutoSuspendedCoroutineDispatcherMap<File, Unit> { file ->
        scope.launch { resumeWith(file, uploadImage(file, true)) }
    }
    private val fileMap = AutoSuspendedCoroutineDispatcherMap<File, Unit> { file ->
        scope.launch { resumeWith(file, uploadImage(file, false)) }
    }
    /**
     * The callback of listMap downloads a file, while the callback of fetchMap deletes one.
     */
    private val listMap = AutoSuspendedCoroutineDispatcherMap<String, Unit> { filename ->
        scope.launch { resumeWith(filename, downloadRemoteImage(filename)) }
    }
    private val fetchMap = AutoSuspendedCoroutineDispatcherMap<String, Unit> { filename ->
        scope.launch { resumeWith(filename, deleteRemoteImage(filename)) }
    }
    private val activeMutexes = ActiveMutexes()
    private val imageMutex = Mutex()
    private val keyedMutexes = KeyedMutexes()

    private fun cacheDirectory() = cacheDir.ensureDirectory()

    /**
     * The staging flag is read on every call, so a change takes effect at the next remote
     * operation.
     */
    private fun bucketName() = if (appPreferences.isStaging()) {
        "gs://cloud-staging.example"
    } else {
        "gs://cloud.example"
    }

    // Recreates the storage client when the bucket has changed
    private fun currentStorage() = bucketName().let { bucket ->
        if (storage.bucket == bucket) {
            storage
        } else {
            CloudStorage(bucket, authenticator).configure().also { storage = it }
        }
    }

    private fun syncFileAsync(file: File, force: Boolean) = scope.async {
        if (force) altFileMap.call(file) else fileMap.call(file)
    }

    /**
     * Lists the whole remote folder for each check, so a listing failure is passed on to the
     * caller.
     */
    private suspend fun hasFile(filename: String): Result<Boolean> = listFiles().map { it.contains(filename) }

    private fun remoteNamesAsync() = scope.async { dispatcher.next() }

    private suspend fun listFiles(): Result<List<String>> = remoteNamesAsync().awaitResult()

    private fun remoteFetchAsync(filename: String) = scope.async { fetchMap.call(filename) }

    private fun remoteListAsync(filename: String) = scope.async { listMap.call(filename) }

    /**
     * Each set entry is paired with its Deferred, so the map that comes back is keyed by filename.
     */
    private suspend fun Set<String>.awaitFileDeletions() = awaitAll(map { it to remoteFetchAsync(it) })

    private suspend fun Set<String>.awaitFileFetches() = awaitAll(map { it to remoteListAsync(it) })

    private suspend fun Set<File>.awaitFileTransfers(force: Boolean) = awaitAll(map { it to syncFileAsync(it, force) })

    private suspend fun deleteRemoteImage(filename: String): Result<Unit> = keyedMutexes[filename].withLock {
        // A file that is already missing remotely counts as deleted, so repeating a delete
        // succeeds.
        if (!hasFile(filename).onFailure { return Result.failure(it) }.getOrDefault(false)) {
            return Result.success(Unit)
        }
        val remotePath = "images/$filename"
        Logger.debug("deleting: $remotePath")
        currentStorage().delete(remotePath)
    }

    private suspend fun downloadRemoteImage(filename: String): Result<Unit> = keyedMutexes[filename].withLock {
        // An existing local file is never overwritten, and the remote store is not contacted.
        if (fileManager.localFile(filename).exists()) {
            return Result.success(Unit)
        }
        if (!hasFile(filename).onFailure { return Result.failure(it) }.getOrDefault(false)) {
            return Result.failure(FileNotFoundException(filename))
        }
        val remotePath = "images/$filename"
        Logger.debug("downloading: $remotePath")
        val localFile = fileManager.localFile(filename)
        val cachedFile = cacheDirectory().child(localFile.name)
        // Download into the cache first, then copy over the local file
        try {
            currentStorage().download(remotePath, cachedFile)
                .mapCatching { cachedFile.copyTo(localFile, true) }
                .onSuccess { Logger.debug("downloaded: $remotePath") }
                .onFailure { Logger.debug("download failed: $remotePath") }
        } finally {
            // Runs whether the download or copy succeeded, failed or threw, so partial downloads
            // never stay in the cache.
            cachedFile.deleteFile()
        }.toUnitResult()
    }

    private suspend fun fetchImageList() = imageMutex.withLock {
        val start = System.currentTimeMillis()
        // Holding imageMutex means only one listing request is in flight at any time.
        val result = currentStorage().list("images")
        Logger.info("fetch time: ${TimeUtil.elapsedSince(start)}")
        result
    }

    private suspend fun uploadImage(file: File, force: Boolean): Result<Unit> = keyedMutexes[file.name].withLock {
        if (!file.exists()) {
            return Result.failure(FileNotFoundException(file.absolutePath))
        }
        // Without force, a file already present remotely is skipped. With force, it is uploaded
        // again and overwrites the remote copy.
        if (!force && hasFile(file.name).onFailure { return Result.failure(it) }.getOrDefault(false)) {
            return Result.success(Unit)
        }
        val remotePath = "images/${file.name}"
        Logger.debug("uploading: $remotePath")
        currentStorage().upload(remotePath, file)
            .onSuccess { Logger.debug("uploaded: $remotePath") }
            .onFailure { Logger.debug("upload failed: $remotePath") }
    }

    // Registers its own mutex while running so that withAllSerialized can wait for it
    private suspend fun <T> withSerialized(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Default) {
        // A fresh mutex is held for the whole block, so anyone who locks it resumes only after the
        // block ends.
        val mutex = Mutex()
        activeMutexes.newMutex().withLock { activeMutexes.active.add(mutex) }
        try {
            mutex.withLock {
                block()
            }
        } finally {
            // The finally block deregisters the mutex even when the block fails or is cancelled,
            // so withAllSerialized cannot wait forever on it.
            activeMutexes.newMutex().withLock { activeMutexes.active.remove(mutex) }
        }
    }

    // Waits until no withSerialized block is registered before running block
    private suspend fun <T> withAllSerialized(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Default) {
        activeMutexes.newMutex().withLock {
            while (activeMutexes.active.isNotEmpty()) {
                // An empty withLock simply waits for the current holder to release, and the loop
                // repeats until no block is registered.
                activeMutexes.active.firstOrNull()?.withLock {}
            }
            block()
        }
    }

    fun clearCache() {
        cacheDirectory().deleteFile()
    }

    suspend fun fetchFile(filename: String) = fetchFiles(listOf(filename))

    suspend fun fetchFiles(filenames: List<String>): Result<Unit> = withSerialized {
        // Duplicate names are collapsed by toSet, and only results for requested names are kept
        // before toResult combines them.
        filenames.toSet().awaitFileFetches().filterKeys { it in filenames }.toResult(Unit)
    }

    suspend fun uploadFiles(files: List<File>, force: Boolean = false): Result<Unit> = withSerialized {
        files.toSet().awaitFileTransfers(force).filterKeys { it in files }.toResult(Unit)
    }

    // Remote files missing locally are marked first and only deleted once the mark is older than the cutoff
    suspend fun removeStaleFiles(locals: Collection<String>): Result<Unit> = withAllSerialized {
        val remoteFiles = listFiles()
        remoteFiles.exceptionOrNull()?.let { return@withAllSerialized Result.failure<Unit>(it) }
        // Orphans are remote names with no match in locals.
        val orphans = remoteFiles.requireValue().filterNot { locals.contains(it) }.toSet()
        val key = authenticator.userId()
        // Marks are stored as a JSON list under the user id. A missing or unparsable value is
        // treated as an empty list, and a parse failure is logged.
        val json = prefs.getString(key, null)
        val marked = if (json != null) {
            val gson = JsonUtil.gson()
            runCatching { gson.fromJson(json, object : TypeToken<List<ToDelete>>() {}) }
                .onFailure { Logger.error(it, "failed to get object: $json") }
                .getOrNull()
        } else {
            null
        } ?: emptyList()
        // An existing mark keeps its original date, so the three-day clock does not restart. A new
        // orphan is stamped with the current time.
        val updated = orphans.map { name ->
            marked.firstOrNull { it.filename == name } ?: ToDelete(name).also {
                Logger.debug("marked to delete: $name")
            }
        }
        // Only logs the marks that are dropped, meaning files that exist locally again or are gone
        // remotely.
        marked.filterNot { old ->
            updated.any { it.filename == old.filename }
        }.forEach {
            Logger.debug("unmarked to delete: ${it.filename}")
        }
        // The saved list replaces the old one. Files deleted below stay marked until the next run,
        // when they are no longer listed remotely and drop out.
        prefs.putList(key, updated)
        val cutoff = cutoffDate()
        // For example, a mark from four days ago is before the cutoff and gets deleted, while a
        // mark from two days ago is kept.
        val expired = TrackedNames.from(updated.filter { it.date.before(cutoff) }.map { it.filename })
        expired.awaitFileDeletions().filterKeys { expired.contains(it) }.toResult(Unit)
    }

    /**
     * Gson builds these instances by reflection when it reads the stored marks.
     */
    @Keep
    private data class ToDelete(
        val filename: String,
        val date: Date = Date()
    )

    companion object {
        /**
         * Awaits each Deferred in list order and maps each key to its Result.
         */
        private suspend fun <K, T> awaitAll(deferreds: List<Pair<K, Deferred<T>>>) =
            deferreds.associate { (key, deferred) -> key to deferred.awaitResult() }

        /**
         * Same time of day, three calendar days earlier.
         */
        private fun cutoffDate() = Calendar.getInstance().apply { add(Calendar.DATE, -3) }.time

        /**
         * Sets the upload, operation and download retry limits to 2000 each.
         */
        private fun CloudStorage.configure() = apply {
            setMaxUploadRetryTime(2000L)
            setMaxOperationRetryTime(2000L)
            setMaxDownloadRetryTime(2000L)
        }
    }
}
