/*
 * Keeps a local JSON copy of the debug cases, refreshes it from remote storage, and answers
 * per-user debug questions from it. syncDebugConfiguration holds a mutex while it compares MD5
 * hashes, downloads into a cache file, and copies that file over the local one only when its
 * version is higher. It then deletes the cache file. The query methods and saveDebugImage reread
 * the local file on every call through readDebugConfiguration, which falls back to a default
 * configuration on any failure other than cancellation.
 */
package com.rb.rocketbook.scan

import android.content.Context
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import unnamed.AppLog
import unnamed.DebugConfigurationTypeToken
import unnamed.DebugFeature
import unnamed.FileUtils
import unnamed.FirebaseSessionAuthenticator
import unnamed.JsonFactory2
import unnamed.StorageRepository
import unnamed.UserAccount
import unnamed.computeMd5
import unnamed.createParentDirectories
import unnamed.deleteRecursively
import unnamed.ensureParentDirectories
import unnamed.resolvePath

class ScanDebugStore constructor(context: Context, private val appInfo: UserAccount, authenticator: FirebaseSessionAuthenticator) {

    /**
     * Persistent copy that every query reads; cacheDebugFile is only a download target and is
     * deleted after each sync attempt.
     */
    private val filesDebugFile: File = context.filesDir.resolvePath("debug", "debug-cases.json")
    private val cacheDebugFile: File = context.cacheDir.resolvePath("debug", "debug-cases.json")

    private val storage: StorageRepository = run {
        StorageRepository("gs://debug-bucket.example", authenticator, false)
    }

    /**
     * Serializes syncDebugConfiguration within this instance, so two syncs never write the shared
     * cache file at the same time.
     */
    private val lock: Mutex = Mutex()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * A missing local file or a failed MD5 computation counts as a change, which makes
     * syncDebugConfiguration download.
     */
    suspend fun isCaseFileChanged(): Boolean {
        filesDebugFile.ensureParentDirectories()
        if (!filesDebugFile.exists()) {
            return true
        }

        val localMd5 = withContext(Dispatchers.IO) {
            filesDebugFile.computeMd5()
        }.getOrNull() ?: return true

        // a failed metadata lookup counts as unchanged
        return storage.getMetadata("android-cases.json")
            .map { it.md5Hash != localMd5 }
            .getOrDefault(false)
    }

    /**
     * Joins the messages of the cases that apply to this user for crash reports; two cases with
     * messages a and b give "a | b".
     */
    fun getCaseMessages(): String {
        filesDebugFile.ensureParentDirectories()
        val debugData = readDebugConfiguration(filesDebugFile)
        val cases = debugData.getCases(appInfo, DebugFeature.CRASHLYTICS_REPORTS)
        return cases.map { it.message }.joinToString(" | ")
    }

    /**
     * Reads and parses the local file on the calling thread each time; a missing or unreadable
     * file gives the default configuration's answer.
     */
    fun shouldReportCrashlytics(): Boolean {
        filesDebugFile.ensureParentDirectories()
        val debugData = readDebugConfiguration(filesDebugFile)
        return debugData.shouldDebug(appInfo, DebugFeature.CRASHLYTICS_REPORTS)
    }

    fun shouldProfileScans(): Boolean {
        filesDebugFile.ensureParentDirectories()
        val debugData = readDebugConfiguration(filesDebugFile)
        return debugData.shouldDebug(appInfo, DebugFeature.SCAN_PROFILING)
    }

    /**
     * Returns success without downloading when nothing changed; otherwise it returns the download
     * result, which is success even when the local file is kept.
     */
    suspend fun syncDebugConfiguration(): Result<Unit> {
        val cacheTempFile = cacheDebugFile
        lock.withLock {
            if (!isCaseFileChanged()) {
                return Result.success(Unit)
            }

            cacheTempFile.ensureParentDirectories()
            try {
                cacheTempFile.createParentDirectories()

                // Downloading into the cache file first means a failed or older download never
                // touches the local file.
                val downloadResult = storage.downloadToFile("android-cases.json", cacheTempFile)
                if (downloadResult.isSuccess) {
                    cacheTempFile.ensureParentDirectories()

                    val cacheDebugData = readDebugConfiguration(cacheTempFile)
                    filesDebugFile.ensureParentDirectories()
                    val filesDebugData = readDebugConfiguration(filesDebugFile)

                    // only replace the local cases with a newer version
                    if (cacheDebugData.version > filesDebugData.version) {
                        cacheTempFile.createParentDirectories()
                        filesDebugFile.createParentDirectories()
                        // With equal versions the local file stays, and because its MD5 still
                        // differs from the remote one, each later sync downloads again.
                        FileUtils.copyFile(cacheTempFile, filesDebugFile)
                    }
                }

                return downloadResult
            } finally {
                // Runs on every exit path, including a failed download or a thrown exception.
                cacheTempFile.deleteRecursively()
            }
        }
    }

    companion object {
        /**
         * Uploads only when image sending applies to this user; on a failed upload it also asks
         * storage to delete the same object, ignores that result and returns the upload failure.
         */
        @JvmStatic
        suspend fun saveDebugImage(store: ScanDebugStore, bytes: ByteArray, extension: String): Result<Unit> {
            val storage = store.storage
            val appInfo = store.appInfo

            store.filesDebugFile.ensureParentDirectories()
            val debugData = readDebugConfiguration(store.filesDebugFile)
            if (!debugData.shouldDebug(appInfo, DebugFeature.SEND_SCAN_IMAGES)) {
                // no debugging required
                return Result.success(Unit)
            }

            val schemaVersion = "4000305"
            // Example: extension "jpg" gives "android/4000305/<object id>/<random id>.jpg".
            val filename = "android/$schemaVersion/${appInfo.getObjectIdOrUnknown()}/${UUID.randomUUID()}.${extension}"
            AppLog.debug("DEBUG: saving image - $filename")

            val uploadResult = storage.uploadBytes(filename, bytes)
            if (uploadResult.isFailure) {
                storage.delete(filename)
            }

            return uploadResult
        }

        /**
         * Never throws except on cancellation; any read or parse failure returns a new default
         * DebugConfiguration.
         */
        @JvmStatic
        fun readDebugConfiguration(file: File): ScanDebugger.DebugConfiguration {
            val result = runCatching {
                val json = JsonFactory2.create(false)
                file.bufferedReader().use { reader ->
                    json.fromJson<ScanDebugger.DebugConfiguration>(reader, DebugConfigurationTypeToken())
                }
            }

            // runCatching also catches coroutine cancellation, so it is rethrown here to let the
            // calling coroutine stop.
            val cancellation = result.exceptionOrNull()
            if (cancellation is CancellationException) {
                throw cancellation
            }

            // a missing file is expected, anything else gets logged
            val error = result.exceptionOrNull()
            if (error != null && error !is FileNotFoundException) {
                AppLog.error(error, if (file.exists()) FileUtils.readText(file) else "file doesn't exist: $file")
            }

            return result.getOrNull() ?: ScanDebugger.DebugConfiguration()
        }
    }
}
