/*
 * Keeps cached image files in sync with a cloud storage bucket under images/, choosing the staging
 * or production bucket from the preference flag. Delete, download and upload each hold the lock
 * that keyedMutex returns for the file name. Their existence checks go through hasRemoteFile,
 * which lists the whole images folder under a separate mutex. Downloads land in a temp file under
 * the fileSync cache folder before being copied into the cached image location. Every operation
 * gets its client from getStorageRepository, which rebuilds the client when the staging flag has
 * changed.
 */
package unnamed

import android.content.Context
import java.io.File
import java.io.FileNotFoundException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class CloudFileSync(context: Context, private val prefs: AppPreferences,
                    private val auth: FirebaseSessionAuthenticator,
                    private val scopeCache: CoroutineScopeCache) {

    /**
     * Scratch folder for downloads in progress; each temp file is deleted after its download
     * attempt.
     */
    private val fileSyncDir = File(context.cacheDir, "fileSync")
    private var storage: StorageRepository = createStorage(prefs.isStaging())
    /**
     * SupervisorJob keeps one failed listing from cancelling the scope for later listings.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Serializes remote listings; it is separate from the per-file locks, so hasRemoteFile can run
     * while one of those is held.
     */
    private val dispatcher = Mutex()

    /**
     * Builds a client for the chosen bucket with download, upload and operation retry times each
     * capped at 2000 ms.
     */
    private fun createStorage(isStaging: Boolean): StorageRepository {
        val location = if (isStaging) "gs://sync-bucket-staging.example" else "gs://sync-bucket.example"
        val s = StorageRepository(location, auth, true)
        s.storageInstance.setMaxDownloadRetryTimeMillis(2000)
        s.storageInstance.setMaxUploadRetryTimeMillis(2000)
        s.setMaxOperationRetryTimeMillis(2000)
        return s
    }

    private val keyedMutex = KeyedMutex(1)

    /**
     * A name absent from the remote listing counts as already deleted and succeeds; a failed
     * listing is returned as a failure without deleting anything.
     */
    suspend fun deleteImage(fileName: String): Result<Unit> {
        return keyedMutex.lockFor(fileName).withLock {
            val exists = hasRemoteFile(fileName)
            exists.exceptionOrNull()?.let { return Result.failure(it) }
            if (!exists.getOrDefault(false)) {
                return Result.success(Unit)
            }
            val path = "images/$fileName"
            AppLog.debug("deleting: $path")
            getStorageRepository().delete(path)
        }
    }

    suspend fun downloadImage(fileName: String): Result<Unit> {
        return keyedMutex.lockFor(fileName).withLock {
            // An existing cached copy ends the call with success without contacting storage.
            if (scopeCache.getImageFile(fileName, false).exists()) {
                return Result.success(Unit)
            }
            val image = hasRemoteFile(fileName)
            image.exceptionOrNull()?.let { return Result.failure(it) }
            if (!image.getOrDefault(false)) {
                // A file missing remotely is reported as FileNotFoundException, unlike
                // deleteImage, which treats absence as success.
                return Result.failure(FileNotFoundException(fileName))
            }
            val path = "images/$fileName"
            AppLog.debug("downloading: $path")
            val localFile = scopeCache.getImageFile(fileName, false)
            FileUtils2.createDirectories(fileSyncDir)
            val tmpFile = File(fileSyncDir, localFile.name)
            // Download into the sync directory first, then move into place
            val downloaded = try {
                // mapCatching turns a copy error into a failed Result; the finally block removes
                // the temp file whether the download or the copy succeeded.
                val result = getStorageRepository().download(path, tmpFile)
                    .mapCatching {
                        tmpFile.copyTo(localFile, true)
                        localFile
                    }
                when (result.isFailure) {
                    true -> AppLog.debug("download failed: $path")
                    false -> AppLog.debug("downloaded: $path")
                }
                result
            } finally {
                FileUtils2.deleteRecursively(tmpFile)
            }
            downloaded.toUnitResult()
        }
    }

    suspend fun listImages(): Result<List<String>> {
        return dispatcher.withLock {
            val ts = System.currentTimeMillis()
            val result = getStorageRepository().list("images")
            // Elapsed wall time as a Duration, so 350 ms is logged as 350ms.
            val time = (System.currentTimeMillis() - ts).toDuration(DurationUnit.MILLISECONDS)
            AppLog.info("fetch time: $time")
            result
        }
    }

    suspend fun uploadImage(img: File, permanent: Boolean): Result<Unit> {
        return keyedMutex.lockFor(img.name).withLock {
            if (!img.exists()) {
                return Result.failure(FileNotFoundException(img.absolutePath))
            }
            // Without the flag, files already present remotely are skipped
            if (!permanent) {
                // With permanent false, a failed remote listing aborts the upload rather than
                // uploading without the check.
                val exists = hasRemoteFile(img.name)
                exists.exceptionOrNull()?.let { return Result.failure(it) }
                if (exists.getOrDefault(false)) {
                    return Result.success(Unit)
                }
            }
            val path = "images/" + img.name
            AppLog.debug("uploading: $path")
            val uploaded = getStorageRepository().upload(path, img, null)
            val failed = uploaded.isFailure
            when (failed) {
                true -> AppLog.debug("upload failed: $path")
                else -> AppLog.debug("uploaded: $path")
            }
            uploaded
        }
    }

    suspend fun syncDocuments(ids: List<java.util.UUID>): Result<Unit> {
        return withContext(Dispatchers.IO) { runCatching { } }
    }

    suspend fun syncFileName(fileName: String): Result<Unit> {
        return syncFileNames(listOf(fileName))
    }

    suspend fun syncFileNames(fileNames: List<String>): Result<Unit> {
        // toSet drops duplicates but keeps order, so [a, a, b] downloads a and then b; getOrThrow
        // stops at the first failure, and runCatching returns that failure.
        return withContext(Dispatchers.IO) { runCatching { fileNames.toSet().forEach { downloadImage(it).getOrThrow() } } }
    }

    suspend fun hasRemoteFile(imageName: String): Result<Boolean> {
        val images = listImagesNames()
        // Exact match against the listed names, so a name that matches only part of an entry gives
        // false; a failed listing stays a failure.
        return images.map { it.contains(imageName) }
    }

    suspend fun listImagesNames(): Result<List<String>> {
        // Runs the listing on the IO scope and suspends until it finishes.
        return scope.async { listImages() }.await()
    }

    fun getStorageRepository(): StorageRepository {
        val isStaging = prefs.isStaging()
        val url = if (isStaging) "gs://sync-bucket-staging.example" else "gs://sync-bucket.example"
        // Reuses the client while its path still matches the bucket for the current flag; after a
        // flag change, the new client serves all later calls.
        if (storage.path == url) {
            return storage
        }
        val newStorage = createStorage(isStaging)
        storage = newStorage
        return newStorage
    }

    suspend fun uploadAll(images: ArrayList<String>, permanent: Boolean): Result<Unit> {
        return withContext(Dispatchers.IO) {
            runCatching {
                // Uploads in list order and stops at the first failure; uploads that already
                // finished are not undone.
                images.forEach { uploadImage(scopeCache.getImageFile(it, false), permanent).getOrThrow() }
            }
        }
    }
}
