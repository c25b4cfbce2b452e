/*
 * Wraps Firebase Storage uploads, downloads, deletes, listings, download URLs and metadata reads
 * as suspend functions that return Result instead of throwing. Each public method first calls
 * config.signOutIfUserChanged(), then hands off to a private helper that builds the full path,
 * starts the storage task and awaits it as a Result. When that result is a transient storage error
 * and attempts remain, the helper calls config.authenticate() and, only if that succeeds, calls
 * itself again with attempt + 1. All operations share one lazily created FirebaseStorage instance.
 */
package unnamed

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ListResult
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.StreamDownloadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Attempts are counted from 0 and a retry is allowed while attempt < 3, so one call makes at most
 * four tries: attempts 0, 1, 2 and 3.
 */
private const val MAX_RETRIES = 3

/**
 * Handles Firebase Storage operations, re-authenticating and retrying on transient storage errors.
 *
 * @param usesPathPrefix If true, paths are prefixed with the session's base path. If false, used as-is.
 */
class StorageRepository(
    val path: String,
    private val config: FirebaseSessionAuthenticator,
    private val usesPathPrefix: Boolean
) {

    /**
     * Nothing is created until storageInstance is first read; path is passed to getInstance as the
     * storage bucket URL.
     */
    private val storageLazy: Lazy<FirebaseStorage> = lazy { FirebaseStorage.getInstance(path) }

    suspend fun upload(filePath: String, bytes: ByteArray): Result<Unit> {
        // This runs before buildPath, so the base-path prefix read from config.userSession
        // reflects the state after this check.
        config.signOutIfUserChanged()
        return runWithRetry(filePath, 0) { it.putBytes(bytes) }
    }

    suspend fun upload(filePath: String, file: File, metadata: StorageMetadata?): Result<Unit> {
        config.signOutIfUserChanged()
        // A null metadata selects the putFile overload that takes no metadata.
        return runWithRetry(filePath, 0) { ref ->
            if (metadata != null) ref.putFile(Uri.fromFile(file), metadata)
            else ref.putFile(Uri.fromFile(file))
        }
    }

    suspend fun <T> download(filePath: String, block: (StreamDownloadTask.TaskSnapshot) -> T?): Result<T?> {
        config.signOutIfUserChanged()
        return downloadWithRetry(filePath, 0, block)
    }

    suspend fun download(filePath: String, file: File): Result<Unit> {
        config.signOutIfUserChanged()
        return downloadToFileWithRetry(filePath, file, 0)
    }

    suspend fun delete(filePath: String): Result<Unit> {
        config.signOutIfUserChanged()
        return deleteWithRetry(filePath, 0)
    }

    suspend fun list(dirPath: String): Result<List<String>> {
        config.signOutIfUserChanged()
        // Only the names of items are returned, not full paths; sub-directory prefixes from
        // listAll are dropped.
        return listFilesWithRetry(dirPath, 0).map { listResult -> listResult.items.map { it.name } }
    }

    suspend fun getDownloadUrl(filePath: String): Result<Uri> {
        config.signOutIfUserChanged()
        return getDownloadUrlWithRetry(filePath, 0)
    }

    suspend fun getObjectMetadata(filePath: String): Result<StorageMetadata> {
        config.signOutIfUserChanged()
        return getMetadataWithRetry(filePath, 0)
    }

    // region internal retry implementations

    private suspend fun <T> runWithRetry(path: String, attempt: Int, block: (StorageReference) -> Task<T>): Result<Unit> {
        val fullPath = buildPath(path)
        val result = block(storageInstance.getReference(fullPath)).awaitResult()
        val e = result.exceptionOrNull()
        // Non-transient errors, successes and failures on the last attempt all skip the retry and
        // fall through to the return below.
        if (e != null && e.isTransientStorageError() && attempt < MAX_RETRIES) {
            // If re-authentication fails, the original storage failure is returned rather than the
            // authentication error.
            if (config.authenticate().isSuccess) return runWithRetry(path, attempt + 1, block)
        }
        return result.toUnitResult()
    }

    private suspend fun deleteWithRetry(path: String, attempt: Int): Result<Unit> {
        val fullPath = buildPath(path)
        val result = storageInstance.getReference(fullPath).delete().awaitResult()
        val e = result.exceptionOrNull()
        if (e != null && e.isTransientStorageError() && attempt < MAX_RETRIES) {
            if (config.authenticate().isSuccess) return deleteWithRetry(path, attempt + 1)
        }
        return result.toUnitResult()
    }

    private suspend fun listFilesWithRetry(dirPath: String, attempt: Int): Result<ListResult> {
        val fullPath = buildPath(dirPath)
        val result = storageInstance.getReference(fullPath).listAll().awaitResult()
        val e = result.exceptionOrNull()
        if (e != null && e.isTransientStorageError() && attempt < MAX_RETRIES) {
            if (config.authenticate().isSuccess) return listFilesWithRetry(dirPath, attempt + 1)
        }
        // Unlike the Unit helpers, this returns the ListResult itself so list can map it to names.
        return result
    }

    private suspend fun <T> downloadWithRetry(path: String, attempt: Int, block: (StreamDownloadTask.TaskSnapshot) -> T?): Result<T?> {
        val fullPath = buildPath(path)
        val task = storageInstance.getReference(fullPath).getStream()
        // The caller's block reads the stream on the IO dispatcher, and mapCatching turns anything
        // it throws into a failure. A transient failure then re-opens the stream from the start on
        // the next attempt.
        val result = task.awaitResult().mapCatching<T?, StreamDownloadTask.TaskSnapshot> { snapshot -> withContext(Dispatchers.IO) { block(snapshot) } }
        val e = result.exceptionOrNull()
        if (e != null && e.isTransientStorageError() && attempt < MAX_RETRIES) {
            if (config.authenticate().isSuccess) return downloadWithRetry(path, attempt + 1, block)
        }
        return result
    }

    private suspend fun downloadToFileWithRetry(path: String, file: File, attempt: Int): Result<Unit> {
        val fullPath = buildPath(path)
        // Every retry passes the same File, so each attempt writes the download into the same
        // target.
        val task = storageInstance.getReference(fullPath).getFile(file)
        val result = task.awaitResult()
        val e = result.exceptionOrNull()
        if (e != null && e.isTransientStorageError() && attempt < MAX_RETRIES) {
            if (config.authenticate().isSuccess) return downloadToFileWithRetry(path, file, attempt + 1)
        }
        return result.toUnitResult()
    }

    private suspend fun getDownloadUrlWithRetry(path: String, attempt: Int): Result<Uri> {
        val fullPath = buildPath(path)
        val result = storageInstance.getReference(fullPath).downloadUrl.awaitResult()
        val e = result.exceptionOrNull()
        if (e != null && e.isTransientStorageError() && attempt < MAX_RETRIES) {
            if (config.authenticate().isSuccess) return getDownloadUrlWithRetry(path, attempt + 1)
        }
        // The URL is returned as is; only the retry check looks at the error.
        return result
    }

    private suspend fun getMetadataWithRetry(path: String, attempt: Int): Result<StorageMetadata> {
        val fullPath = buildPath(path)
        val result = storageInstance.getReference(fullPath).metadata.awaitResult()
        val e = result.exceptionOrNull()
        if (e != null && e.isTransientStorageError() && attempt < MAX_RETRIES) {
            if (config.authenticate().isSuccess) return getMetadataWithRetry(path, attempt + 1)
        }
        return result
    }

    // endregion

    /** Builds the full storage path, optionally prefixing with the session's base path. */
    private fun buildPath(path: String): String {
        if (!usesPathPrefix) return path
        val prefix = config.userSession.basePath()
        // For example, with prefix "users/42", "a.txt" becomes "users/42/a.txt" and an empty path
        // becomes "users/42" without a trailing slash.
        return if (path.isEmpty()) prefix else "$prefix/$path"
    }

    /**
     * Reading this property creates the shared instance on first use.
     */
    val storageInstance: FirebaseStorage
        get() = storageLazy.value

    fun setMaxOperationRetryTimeMillis(ms: Long) {
        // This sets the SDK's own time limit for retrying one operation, which is separate from
        // the MAX_RETRIES re-authentication loop.
        storageInstance.setMaxOperationRetryTimeMillis(ms)
    }
}
