/*
 * Keeps the signed-in user's profile picture as a JPEG or PNG in a private "profile" directory,
 * uploads new pictures to cloud storage, and downloads the remote picture when the backend's
 * record is newer. The backend record is a JSON string in the user's "profilePicture" field
 * holding a URL and a timestamp. The last synced timestamp is kept in local preferences under
 * "profilePictureTimestamp", and comparing the two decides whether to download. Callers enter
 * through processWithLock or syncProfilePicture, which share one mutex so a file replacement and a
 * sync never interleave. Registered listeners are notified after a picture is uploaded or
 * downloaded.
 */
package com.rb.rocketbook.manager

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.parse.ParseUser
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import unnamed.AppLog
import unnamed.AppPreferences
import com.rb.rocketbook.util.FileUtil
import com.rb.rocketbook.util.WebUtil
import java.io.InputStream
import okhttp3.Response
import unnamed.FileUtils
import unnamed.FileUtils2
import unnamed.JobRegistry
import unnamed.JsonFactory
import unnamed.MediaFileUtils
import unnamed.isStaging
import unnamed.PrefUtil
import unnamed.PreferenceReader
import unnamed.ProfilePictureListener
import unnamed.FirebaseSessionAuthenticator
import unnamed.StorageRepository
import unnamed.UserSession as UserAccount

class ProfilePictureManager(context: Context,
                            private val environment: AppPreferences,
                            private val userProvider: UserAccount,
                            private val preferences: PreferenceReader,
                            config: FirebaseSessionAuthenticator) {

    companion object {
        val COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG

        /**
         * Case-insensitive suffix test, so "image/jpeg" and "image/JPG" match while "image/png" or
         * any other type is handled as PNG.
         */
        fun isJpeg(mimeType: String): Boolean {
            return mimeType.endsWith("jpeg", true) ||
                    mimeType.endsWith("jpg", true)
        }
    }

    private val profileDir = File(context.filesDir, "profile")

    /**
     * The directory is re-created on every access, so writers still find it after deletePicture
     * has removed the whole folder.
     */
    private val jpegFile get() = run {
        FileUtils2.createDirectories(profileDir)
        File(profileDir, "profile.jpeg")
    }

    private val pngFile get() = run {
        FileUtils2.createDirectories(profileDir)
        File(profileDir, "profile.png")
    }

    private val storage = StorageRepository("gs://profile-picture.example", config, true)

    private val mutex = Mutex()

    /**
     * Decodes the input with rotation applied and re-encodes it at quality 100. It returns false
     * when the input is missing or cannot be decoded, and deletes a partly written output when
     * writing throws.
     */
    private suspend fun convertToJpeg(input: File, output: File): Boolean {
        if (!input.exists()) return false
        val bitmap = MediaFileUtils.decodeRotatedBitmap(input, 2) ?: return false
        FileUtils2.tryCreateFile(output)
        val result = withContext(Dispatchers.IO) {
            runCatching {
                val outs = FileOutputStream(output)
                outs.use {
                    bitmap.compress(COMPRESS_FORMAT, 100, outs)
                }
            }
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            AppLog.e(error, "failed to convert image")
            FileUtils2.deleteRecursively(output)
        }
        // On success this is the Boolean returned by compress; any exception becomes false.
        return result.getOrNull() ?: false
    }

    /**
     * Reading this property has side effects: when either the stored timestamp or the user's
     * picture field is missing, both local files are deleted first, so a signed-out or cleared
     * account yields null.
     */
    val profilePictureUri: Uri? get() {
        if (!preferences.getPreferences().contains("profilePictureTimestamp")) {
            // there is no info, remove any lingering files
            FileUtils2.deleteRecursively(jpegFile)
            FileUtils2.deleteRecursively(pngFile)
            PrefUtil.remove(preferences.getPreferences(), "profilePictureTimestamp")
        } else {
            val user = userProvider.getCurrentUser()
            val pictureInfo = user?.getString("profilePicture")
            if (pictureInfo.isNullOrEmpty()) {
                // there is no info, remove any lingering files
                FileUtils2.deleteRecursively(jpegFile)
                FileUtils2.deleteRecursively(pngFile)
                PrefUtil.remove(preferences.getPreferences(), "profilePictureTimestamp")
            }
        }

        // prefer jpeg over png, we should convert png to jpeg if possible
        val file = when {
            jpegFile.exists() -> jpegFile
            pngFile.exists() -> pngFile
            else -> null
        } ?: return null
        return Uri.fromFile(file)
    }

    /**
     * Returns success without doing anything when no PNG is waiting. Otherwise it converts the PNG
     * to JPEG (always when forced, or when no JPEG exists yet) and uploads the JPEG. The PNG is
     * deleted only after that upload succeeds, so the next call is a no-op.
     */
    private suspend fun prepareLocalFile(force: Boolean): Result<Unit> {
        if (!pngFile.exists()) {
            return Result.success(Unit)
        }

        // convert to jpeg when forced or when there is no jpeg yet
        val converted = uploadPng().map {
            if (force || !jpegFile.exists()) {
                convertToJpeg(pngFile, jpegFile)
            } else {
                false
            }
        }.map {
            check(it) { "failed to convert" }
        }

        if (converted.isFailure) {
            return converted
        }

        // also upload the jpeg
        return uploadFromFile(jpegFile).onSuccess {
            // everything went ok, delete the png file
            FileUtils2.deleteRecursively(pngFile)
        }
    }

    private suspend fun uploadProfilePicture(): Result<Unit> {
        uploadPng()
        return uploadJpeg()
    }

    private suspend fun uploadJpeg(): Result<Unit> {
        // The "staging-" prefix keeps staging and production pictures at separate remote paths.
        val remoteFilePath = if (environment.isStaging()) {
            "staging-profile.jpeg"
        } else {
            "profile.jpeg"
        }
        return uploadToStorage(remoteFilePath)
    }

    private suspend fun uploadToStorage(remoteFilePath: String): Result<Unit> {
        return storage.delete(remoteFilePath)
    }

    private suspend fun uploadPng(): Result<Unit> {
        val remoteFilePath = if (environment.isStaging()) {
            "staging-profile.png"
        } else {
            "profile.png"
        }
        return uploadToStorage(remoteFilePath)
    }

    /**
     * After the stream is saved, the remote timestamp is stored locally, so the next sync sees
     * this picture as current.
     */
    private suspend fun downloadPicture(pictureInfo: ProfilePictureInfo): Result<Unit> {
        val request = WebUtil.getRequestFromUrl(pictureInfo.url)
        return WebUtil.executeWithDnsFallback(request) { response, stream -> saveStream(response, stream).getOrThrow() }.map {
            PrefUtil.putLong(preferences.getPreferences(), "profilePictureTimestamp", pictureInfo.timestamp)
            for (listener in listeners.snapshot()) {
                try {
                    listener.onProfilePictureChanged()
                } catch (e: Throwable) {}
            }
        }
    }

    private suspend fun fetchProfilePictureInfo(user: ParseUser): Result<Unit> {
        // check if the user has profile picture information set
        val pictureInfo = user.getString("profilePicture") ?: ""
        val pictureInfoObj = JsonFactory.create(false).runCatching {
            fromJson(pictureInfo, ProfilePictureInfo::class.java)
        }.onFailure { e ->
            AppLog.e(e, "failed to get object: $pictureInfo")
        }.getOrNull() ?: run {
            // there is no info, remove any lingering files
            FileUtils2.deleteRecursively(jpegFile)
            FileUtils2.deleteRecursively(pngFile)
            return Result.failure(RuntimeException("no profile picture available"))
        }

        // Zero-length files count as absent, so an empty leftover file is fetched again instead of
        // being treated as synced.
        if (jpegFile.exists() && jpegFile.length() == 0L) {
            // if there is an empty file
            FileUtils2.deleteRecursively(jpegFile)
        }

        if (pngFile.exists() && pngFile.length() == 0L) {
            // if there is an empty file
            FileUtils2.deleteRecursively(pngFile)
        }

        // With no local file the timestamp is -1, so any remote timestamp of 0 or more triggers a
        // download.
        val timestamp = if (jpegFile.exists() || pngFile.exists()) {
            // we have a file locally, check if synced
            preferences.getPreferences().getLong("profilePictureTimestamp", -1L)
        } else {
            // there is no file
            -1L
        }

        // Example: local 1000 and remote 1000 skips the download; remote 1500 downloads. This
        // failure reaches syncProfilePicture's caller, so a failed sync does not always mean an
        // error.
        if (timestamp >= pictureInfoObj.timestamp) {
            // we have the timestamp or newer, don't download
            return Result.failure(RuntimeException("profile picture already synced"))
        }

        return downloadPicture(pictureInfoObj)
    }

    /**
     * Requires a current user. The file's MIME type picks both the remote path and the local slot.
     * The file is then uploaded, its download URL fetched, and the URL and timestamp recorded
     * locally and on the user record.
     */
    suspend fun uploadFromFile(file: File): Result<Unit> {
        val user = userProvider.getCurrentUser() ?: run {
            return Result.failure(RuntimeException("user is null"))
        }

        val mimeType = FileUtil.getMimeType(file)
        val jpeg = isJpeg(mimeType)
        val path = if (jpeg) {
            if (environment.isStaging()) {
                "staging-profile.jpeg"
            } else {
                "profile.jpeg"
            }
        } else {
            if (environment.isStaging()) {
                "staging-profile.png"
            } else {
                "profile.png"
            }
        }

        val target = if (jpeg) {
            jpegFile
        } else {
            pngFile
        }

        val uploaded = storage.upload(path, file, null)
        if (uploaded.isFailure) {
            return uploaded
        }
        val downloadUrl = storage.getDownloadUrl(path).getOrElse {
            return Result.failure(it)
        }

        val pictureInfo =
            ProfilePictureInfo(
                downloadUrl.toString(),
                System.currentTimeMillis()
            )

        // prepareLocalFile passes jpegFile itself; deleting it here would destroy the source
        // before the copy.
        if (file != target) {
            // we don't want to copy the file into itself
            FileUtils2.deleteRecursively(jpegFile)
            FileUtils2.deleteRecursively(pngFile)
            PrefUtil.remove(preferences.getPreferences(), "profilePictureTimestamp")
            FileUtils.copyFile(file, target)
        }

        // set the local timestamp
        PrefUtil.putLong(preferences.getPreferences(), "profilePictureTimestamp", pictureInfo.timestamp)

        // save the info on parse for syncing
        val pictureInfoValue = JsonFactory.toJson(pictureInfo)
        // saveEventually queues the save on the Parse user, so the remote field can update after
        // this method returns.
        user.put("profilePicture", pictureInfoValue)
        user.saveEventually()
        userProvider.fetchUserProfile()

        // uploaded is known to be a success here, so listeners are always notified on this path.
        return uploaded.onSuccess {
            for (listener in listeners.snapshot()) {
                try {
                    listener.onProfilePictureChanged()
                } catch (e: Throwable) {}
            }
        }
    }

    /**
     * JPEGs are uploaded as they are. Any other type is placed in the PNG slot, then converted to
     * JPEG and uploaded by prepareLocalFile.
     */
    suspend fun processFile(file: File): Result<Unit> {
        val mimeType = FileUtil.getMimeType(file)
        return if (isJpeg(mimeType)) {
            // if it is a jpeg, upload it
            uploadFromFile(file)
        } else {
            // if not jpeg, copy to the png file
            FileUtils.copyFile(file, pngFile)

            // make sure local files are prepared
            prepareLocalFile(true)
        }
    }

    /**
     * The lock is held for the whole conversion and upload, so a concurrent sync waits instead of
     * overwriting the files mid-way.
     */
    suspend fun processWithLock(file: File): Result<Unit> = mutex.withLock {
        if (!file.exists()) {
            return@withLock Result.failure(RuntimeException("file does not exist"))
        }
        processFile(file)
    }

    /**
     * Every failure, including "already synced", returns before prepareLocalFile; local
     * preparation runs only after a successful download.
     */
    suspend fun syncProfilePicture(): Result<Unit> = mutex.withLock {
        // A failure from ensureUserName ends the sync before the user is read.
        userProvider.ensureUserName().onFailure {
            return@withLock Result.failure(it)
        }
        val user = userProvider.getCurrentUser() ?: run {
            return@withLock Result.failure(RuntimeException("user is null"))
        }

        // sync the profile picture info if the backend has one
        val fetched = fetchProfilePictureInfo(user)
        if (fetched.isFailure) {
            return@withLock fetched
        }

        // make sure local files are prepared
        prepareLocalFile(true)
    }

    /**
     * Listeners notified by uploadFromFile and downloadPicture after a picture changes.
     */
    val listeners = JobRegistry<ProfilePictureListener>(0)

    /** Removes the picture kept on this device (the account is gone). */
    fun deletePicture() {
        // The stored timestamp preference is left as it is; profilePictureUri still returns null
        // because neither file exists.
        FileUtils2.deleteRecursively(profileDir)
    }

    /** Writes the downloaded picture to the file its content type names (anything but JPEG is PNG). */
    private suspend fun saveStream(response: Response, stream: InputStream): Result<Long> {
        // The response's content type decides which slot receives the bytes.
        val contentType = response.header("content-type")!!
        val target = if (isJpeg(contentType)) jpegFile else pngFile
        FileUtils2.tryCreateFile(target)
        val result = withContext(Dispatchers.IO) {
            runCatching { target.outputStream().use { stream.copyTo(it) } }
        }
        // A partly written file is removed when the copy fails
        if (result.exceptionOrNull() != null) {
            FileUtils2.deleteRecursively(target)
        }
        // On success this holds the number of bytes copied.
        return result
    }
}
