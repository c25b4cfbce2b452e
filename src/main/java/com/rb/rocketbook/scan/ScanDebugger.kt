/*
 * Decides which debug features are on for the current user and device from a JSON list of cases
 * kept in cloud storage, and uploads camera frames when image sending is enabled.
 * syncDebugConfiguration compares an MD5 of the local copy with the remote metadata, downloads
 * into the cache directory when they differ, and promotes the download into the files directory
 * only if its version is higher. Every feature query re-reads the files-directory copy through
 * loadConfiguration, which falls back to an empty configuration that enables nothing. Syncs are
 * serialized by a mutex; uploads run in an IO coroutine scope.
 */
package com.rb.rocketbook.scan

import android.content.Context
import android.os.Build
import android.util.Base64
import androidx.annotation.Keep
import androidx.camera.core.ImageProxy
import cloud.Authenticator
import cloud.CloudStorage
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.core.LocalUser
import com.rb.rocketbook.util.HashUtil
import com.rb.rocketbook.util.IdGenerator
import com.rb.rocketbook.util.JsonUtil
import extensions.child
import extensions.deleteSafely
import extensions.runCatchingWithContext
import extensions.withParentDirs
import logging.Logger
import java.io.File
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ScanDebugger(
    private val context: Context,
    private val localUser: LocalUser,
    authenticator: Authenticator
) {

    private val storage: CloudStorage = CloudStorage(
        BUCKET_ADDRESS,
        authenticator,
        false
    )

    private val mutex = Mutex()
    /**
     * Download target for a sync; the getter rebuilds the path and its parent directories on each
     * access.
     */
    private val cacheConfigFile: File
        get() = context.cacheDir.child("debug", LOCAL_CONFIG_FILENAME).withParentDirs()
    /**
     * Permanent copy that every feature query reads.
     */
    private val filesConfigFile: File
        get() = context.filesDir.child("debug", LOCAL_CONFIG_FILENAME).withParentDirs()
    private val scope = CoroutineScope(
        Dispatchers.IO + Job()
    )

    /**
     * Joins with " | " the messages of every case that matches this user and enables crashlytics
     * reports, re-reading the file on each access.
     */
    val caseMessages: String
        get() = loadConfiguration()
        .getCases(localUser, Feature.CRASHLYTICS_REPORTS)
        .joinToString(separator = " | ") { it.message }

    fun isCrashlyticsReportsEnabled(): Boolean =
        loadConfiguration().shouldDebug(localUser, Feature.CRASHLYTICS_REPORTS)

    fun isScanProfilingEnabled(): Boolean =
        loadConfiguration().shouldDebug(localUser, Feature.SCAN_PROFILING)

    /**
     * Saves the image on cloud storage
     * The path looks like this:
     * android/<version code>/<user id>/<timestamp>_<id>.jpg
     */
    fun saveDebugImage(
        image: ImageProxy,
        filename: String = createImageFilename()
    ) {
        // Rewinds so the copy starts at position 0 even if the buffer was read before; only the
        // first plane is copied.
        val imageByteBuffer: ByteBuffer = image.planes[0].buffer.also { buffer -> buffer.rewind() }
        val imageBytes = ByteArray(imageByteBuffer.capacity())
        imageByteBuffer.get(imageBytes)

        // The bytes are copied on the caller's thread before launching, so the coroutine never
        // touches the ImageProxy buffer.
        scope.launch {
            uploadScanImage(imageBytes, filename)
        }
    }

    private suspend fun uploadScanImage(bytes: ByteArray, filename: String) : Result<Unit> {
        // When the feature is off this returns success without uploading, so callers cannot tell a
        // skip from an upload.
        if (!loadConfiguration().shouldDebug(localUser, Feature.SEND_SCAN_IMAGES)) return Result.success(Unit)

        // For example user "abc" and filename "123_x.jpg" give "android/3052300/abc/123_x.jpg".
        val remotePath = "android/$VERSION_CODE/${localUser.userIdOrUnknown}/$filename"
        Logger.debug("DEBUG: saving image - $remotePath")
        // On failure the remote path is deleted and the delete's own result is ignored; the upload
        // failure is still returned.
        return storage.upload(remotePath, bytes).onFailure {
            // Remove a partially uploaded file
            storage.delete(remotePath)
        }
    }

    /**
     * Synchronising debug-cases.json with android-cases.json located in the cloud storage.
     * The mechanism looks like this:
     *  1. Check the md5 hash of a local file.
     *  2. Check the md5 hash of a file in the storage.
     *  3. If they don't match: download the file into the cache directory.
     *  4. Compare versions.
     *  5. If the cache directory version is newer, copy the file to the permanent directory
     *     and overwrite the previous file.
     *  6. Delete the file in cache.
     */
    suspend fun syncDebugConfiguration(): Result<Unit> = mutex.withLock {
        // Also returns early when the remote metadata cannot be fetched, because isConfigOutdated
        // reports false in that case.
        if (!isConfigOutdated()) return Result.success(Unit)

        val tempFile: File = cacheConfigFile

        try {
            val result = storage.download(CONFIG_FILENAME, cacheConfigFile)
            if (result.isSuccess) {
                val tempConfig = loadConfiguration(cacheConfigFile)
                val currentConfig = loadConfiguration()
                // With a cached version of 5 and a current version of 4 the file is copied; an
                // equal or lower version is not, so the hash stays different and the next sync
                // downloads again.
                if (tempConfig.version > currentConfig.version) {
                    cacheConfigFile.copyTo(filesConfigFile, overwrite = true)
                }
            }
            // The download result is returned even when the version was not newer and nothing was
            // copied.
            result
        } finally {
            // Runs on success, failure and cancellation, so the cache copy never outlives the
            // sync.
            tempFile.deleteSafely()
        }
    }

    private fun createImageFilename(): String =
        "${System.currentTimeMillis()}_${IdGenerator.randomId()}.jpg"

    /**
     * Compares md5 hash of the config file in the cloud storage and the
     * local file.
     */
    private suspend fun isConfigOutdated(): Boolean {
        val currentFile: File = filesConfigFile
        // No local copy yet means a download is always attempted.
        if (!currentFile.exists()) return true
        // Hashing runs on the IO dispatcher; any read failure counts as outdated.
        val md5Hash: String = runCatchingWithContext(Dispatchers.IO) {
            val md5Bytes = currentFile.inputStream().use { input ->
                HashUtil.digest(input, "MD5")
            }
            // Base64 of the raw digest bytes, so it can be compared with the metadata's md5Hash
            // string.
            Base64.encodeToString(md5Bytes, Base64.NO_WRAP)
        }.getOrNull() ?: return true

        // A failed metadata request yields false, keeping the current local file.
        return storage.getMetadata(CONFIG_FILENAME).map { metadata ->
            metadata.md5Hash != md5Hash
        }.getOrDefault(false)
    }

    private fun loadConfiguration(
        file: File = filesConfigFile
    ): DebugConfiguration {
        val gson = JsonUtil.gson()
        return runCatching {
            file.bufferedReader().use { reader ->
                gson.fromJson(reader, object : TypeToken<DebugConfiguration>() {})
            }
        }.getOrElse {
            // Cancellation is rethrown; a missing file is expected before the first sync and is
            // not logged; other errors are logged with the file's text.
            when(it) {
                is CancellationException -> throw it
                !is FileNotFoundException ->
                    Logger.error(it, if (file.exists()) file.readText() else "file doesn't exist: $file")
            }
            null
        } ?: DebugConfiguration()
    }

    companion object {

        private const val BUCKET_ADDRESS = "gs://debug-bucket.example"
        private const val CONFIG_FILENAME = "android-cases.json"
        private const val LOCAL_CONFIG_FILENAME = "debug-cases.json"
        private const val VERSION_CODE = 3052300
    }

    /**
     * The label is what the JSON lists under a case's features.
     */
    private enum class Feature(val label: String) {
        SCAN_PROFILING("scan_profiling"),
        SEND_SCAN_IMAGES("send_scan_images"),
        CRASHLYTICS_REPORTS("crashlytics_reports"),
    }

    @Keep
    private class DebugConfiguration {
        /**
         * With -1 as default, a missing local file makes any downloaded version of 0 or more
         * newer.
         */
        val version: Long = -1L
        private var cases: List<Case>? = null

        /**
         * True only if at least one case both matches the user and lists the feature; no cases
         * means false.
         */
        fun shouldDebug(
            localUser: LocalUser,
            feature: Feature
        ): Boolean =
            cases?.any { it.matchesCondition(localUser) && it.isFeatureEnabled(feature) } ?: false

        fun getCases(
            localUser: LocalUser,
            feature: Feature
        ): List<Case> =
            cases?.filter { it.matchesCondition(localUser) && it.isFeatureEnabled(feature) } ?: emptyList()
    }

    @Keep
    private class Case {

        /**
         * Shown through caseMessages.
         */
        val message: String = "debug stuff"

        private var features: List<String>? = null
        private var conditions: List<Condition>? = null

        fun isFeatureEnabled(feature: Feature) =
            features?.any { it == feature.label } ?: false

        /**
         * The user code is passed as the experiment group; a case without conditions never
         * matches.
         */
        fun matchesCondition(localUser: LocalUser): Boolean =
            conditions?.any {
                it.matchesCondition(localUser.objectId, localUser.email, localUser.userCode)
            } ?: false
    }

    @Keep
    private class Condition {

        /**
         * An empty list means no constraint for that field.
         */
        private val deviceModels: List<String> = emptyList()
        private val versionCodes: List<Int> = emptyList()
        private val userIds: List<String> = emptyList()
        private val emails: List<String> = emptyList()
        private val experimentGroups: List<Int> = emptyList()
        private val apiLevels: List<Int> = emptyList()

        /**
         * apiLevels is not checked here, so a condition that only lists API levels counts as empty
         * and never matches.
         */
        private fun isEmpty() =
            deviceModels.isEmpty() && versionCodes.isEmpty() &&
            userIds.isEmpty() && emails.isEmpty() && experimentGroups.isEmpty()

        private fun matchesDeviceModel() =
            deviceModels.isEmpty() || deviceModels.any {
                // Case-insensitive substring, so "pixel" matches a model named "Pixel 7".
                Build.MODEL.contains(it, ignoreCase = true)
            }

        private fun matchesVersionCode() =
            versionCodes.isEmpty() || versionCodes.any { it == VERSION_CODE }

        /**
         * User ids and emails form one rule: either list matching is enough, and only both empty
         * means no constraint.
         */
        private fun matchesUserIdOrEmail(
            userId: String,
            email: String
        ) = (userIds.isEmpty() && emails.isEmpty()) ||
             userIds.any { it == userId } ||
             emails.any { it.equals(email, ignoreCase = true) }

        private fun matchesExperimentGroup(experimentGroup: Int) =
            experimentGroups.isEmpty() || experimentGroups.any { it == experimentGroup }

        private fun matchesApiLevels() =
            apiLevels.isEmpty() || apiLevels.any { it == Build.VERSION.SDK_INT }

        fun matchesCondition(
            userId: String,
            email: String,
            experimentGroup: Int
        ): Boolean = when {
            // All five checks are evaluated and all must hold; e.g. a matching email but a
            // different version code gives false.
            isEmpty() -> false
            else -> listOf(
                matchesDeviceModel(),
                matchesVersionCode(),
                matchesUserIdOrEmail(userId, email),
                matchesExperimentGroup(experimentGroup),
                matchesApiLevels()
            ).all { it }
        }
    }
}
