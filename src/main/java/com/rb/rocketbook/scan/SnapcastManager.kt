/*
 * Keeps the logged-in user's cast in step with a web service and a cloud storage bucket. Each
 * operation first resolves the cast through userCast, then sends a form request or uploads a file
 * and reads the JSON reply into a CastObject. userCast answers from cachedCast when it belongs to
 * the logged-in user and otherwise fetches the cast. Successful replies replace cachedCast for
 * later calls, and saveState and restoreState carry that cache through a Bundle. Results come back
 * as Result values, except that a CancellationException is rethrown instead of being wrapped.
 */
package com.rb.rocketbook.scan

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.firebase.storage.StorageMetadata
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.core.LocalUser
import com.rb.rocketbook.store.model.Corners
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.util.BundleHelper
import com.rb.rocketbook.util.IdGenerator
import com.rb.rocketbook.util.JsonUtil
import com.rb.rocketbook.util.WebUtil

import cloud.Authenticator
import cloud.CloudStorage
import cloud.UserClient

import preferences.AppPreferences
import preferences.UrlBuilder

import okhttp3.FormBody

import timber.log.Timber

import pages.PageStore

import extensions.forEachParallel
import extensions.getParcelableCompat
import extensions.unwrap

import java.io.File
import java.io.InputStream
import java.util.Date
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.regex.Pattern

/**
 * Every operation depends on cachedCast, so the methods share one cache. userCast must resolve the
 * cast before any request that needs the cast id.
 */
class SnapcastManager(authenticator: Authenticator, private val preferences: AppPreferences, private val localUser: LocalUser, private val userClient: UserClient) {

    private val cloudStorage = CloudStorage("gs://share-bucket.example", authenticator)

    /**
     * Set by userCast, createCast, resetCast and uploadImage on success. uploadPage clears it on
     * entry and on failure.
     */
    private var cachedCast: CastObject? = null

    /**
     * The cast is resolved first because its id goes into both the URL path and the form. A failed
     * lookup, or a cast with no id, becomes a failure Result.
     */
    suspend fun createCast(title: String) : Result<CastObject> {
        val castResult = userCast()
        return runCatching {
            val cast = castResult.getOrThrow()
            val castId = cast.id ?: throw RuntimeException("invalid castId")

            val url = UrlBuilder.buildUrl(preferences, "cast/$castId")
            val request = WebUtil.buildFormPut(url, body = castTitleForm(castId, title))

            // getOrThrow makes a transport or parse failure the failure of the surrounding
            // runCatching.
            WebUtil.executeWithDnsFallback(request, userClient.ioExecutor()) { _, stream -> readJson<CastObject>(stream) }.getOrThrow()
        }.onFailure { if (it is CancellationException) throw it }
            .onSuccess { cachedCast = it }
    }

    /**
     * Follows the same flow as createCast, but POSTs to the reset path with only castId and
     * userId.
     */
    suspend fun resetCast() : Result<CastObject> {
        val castResult = userCast()
        return runCatching {
            val cast = castResult.getOrThrow()
            val castId = cast.id ?: throw RuntimeException("invalid castId")

            val url = UrlBuilder.buildUrl(preferences, "cast/$castId/reset")
            val request = WebUtil.buildFormPost(url, body = castIdForm(castId))

            WebUtil.executeWithDnsFallback(request, userClient.ioExecutor()) { _, stream -> readJson<CastObject>(stream) }.getOrThrow()
        }.onFailure { if (it is CancellationException) throw it }
            .onSuccess { cachedCast = it }
    }

    /**
     * Dropping the cache forces userCast to fetch the cast again. The fresh cast is then compared
     * with the old cached one to decide whether a page must be uploaded.
     */
    suspend fun uploadPage(pageStore: PageStore) : Result<CastObject> {
        val cached = cachedCast
        cachedCast = null
        // A missing cache has a null userId, so the SNAPCAST pages are cleared then as well as
        // when the user changed.
        if (cached?.userId != localUser.userIdOrUnknown)
            pageStore.clearPages(ScanMode.SNAPCAST)
        val castResult = userCast()
        // On any failure the cache stays null, because the second onFailure below clears it.
        return runCatching {
            val cast = castResult.getOrThrow()

            // This is data-class equality, so any changed field, or having no earlier cache, leads
            // to an upload. An identical cast skips the upload.
            if (cached != cast) {
                // For example, a thumbnail of "u1/snap.jpg" gives "snap.jpg". A thumbnail that is
                // null or ends in "/" gives null, and then nothing is uploaded.
                val filename = cast.thumbnail?.substringAfterLast("/")?.takeIf { it.isNotEmpty() }
                if (filename != null) {
                    // Uses the earliest-created SNAPCAST page. When there is none, it saves a new
                    // page named after the thumbnail file.
                    val page = pageStore.getPages(ScanMode.SNAPCAST).sortedWith(PageCreatedComparator).firstOrNull()
                        ?: pageStore.savePage(createPage(filename), ScanMode.SNAPCAST)
                    val file = pageStore.getFile(page)
                    cloudStorage.uploadFile(filename, file).getOrThrow()
                }
            }

            // The returned cast stays cached, because userCast stored it after the fetch.
            cast
        }.onFailure { if (it is CancellationException) throw it }
            .onFailure { cachedCast = null }
    }

    /**
     * Returns a failure without any request when no user is logged in. The cache is reused only
     * when its userId equals the current id. Otherwise the cast is fetched by user id and cached
     * on success.
     */
    suspend fun userCast(): Result<CastObject> {
        if (!localUser.isLoggedIn)
            return Result.failure(LocalUser.UserNotLoggedInException())
        val userId = localUser.userIdOrUnknown
        cachedCast?.let { cast ->
            if (cast.userId == userId)
                return Result.success(cast)
        }

        val url = UrlBuilder.buildUrl(preferences, "cast/user/$userId")
        val request = WebUtil.buildGet(url)

        return WebUtil.executeWithDnsFallback(request, userClient.ioExecutor()) { _, stream -> readJson<CastObject>(stream) }
            .onSuccess { cachedCast = it }
    }

    /**
     * Uploads under a fresh name, registers it with the cast, and only then deletes the files
     * listed beforehand. If any step fails, the old files are kept and the failure is returned.
     */
    suspend fun uploadImage(file: File) : Result<CastObject> {
        if (!localUser.isLoggedIn)
            return Result.failure(LocalUser.UserNotLoggedInException())

        val userId = localUser.userIdOrUnknown

        val fileName = "snapcast_${IdGenerator.newId()}.jpg"

        // The listing is taken before the upload, so the new file is not in it; the filter also
        // excludes it by name.
        val oldFiles = cloudStorage.listFiles().unwrap().filter { it != fileName }

        val castResult = userCast()
        val result = runCatching {
            val cast = castResult.getOrThrow()

            // An attachment content disposition makes a browser download the stored file instead
            // of showing it inline.
            val metadata = StorageMetadata.Builder()
                .setContentDisposition("attachment")
                .build()
            cloudStorage.uploadFileWithMetadata(fileName, file, metadata).getOrThrow()

            val castId = cast.id ?: throw RuntimeException("invalid castId")

            val url = UrlBuilder.buildUrl(preferences, "cast/$castId/image")
            // The image URL is the user id and file name joined by a slash, for example
            // "u1/snapcast_abc.jpg".
            val httpRequest = WebUtil.buildFormPost(url, body = imageForm(castId, imageUrl = "$userId/$fileName", originalFilename = fileName))

            WebUtil.executeWithDnsFallback(httpRequest, userClient.ioExecutor()) { _, stream -> readJson<CastObject>(stream) }.getOrThrow()
        }.onFailure { if (it is CancellationException) throw it }
            .onSuccess { cachedCast = it }
        if (!result.isSuccess)
            return result

        // The deletions run concurrently on the IO dispatcher and are awaited before the result is
        // returned.
        forEachParallel(Dispatchers.IO, oldFiles) { filePath ->
            cloudStorage.deleteFile(filePath)
        }.awaitAll()

        return result
    }

    /**
     * Every form sent by this class carries the current user's id along with the cast id.
     */
    private fun castIdForm(castId: String): FormBody =
        FormBody.Builder().add("castId", castId).add("userId", localUser.userIdOrUnknown).build()

    private fun castTitleForm(castId: String, title: String): FormBody =
        FormBody.Builder().add("castId", castId).add("userId", localUser.userIdOrUnknown).add("title", title).build()

    private fun imageForm(castId: String, imageUrl: String, originalFilename: String) : FormBody =
        FormBody.Builder().add("castId", castId).add("userId", localUser.userIdOrUnknown).add("imageUrl", imageUrl).add("originalFilename", originalFilename).build()

    /**
     * Only a cast found under the key replaces the cache. Otherwise the current cache is kept.
     */
    fun restoreState(bundle: Bundle?) {
        BundleHelper.from(bundle).toBundle().getParcelableCompat(C_CACHED_CAST_OBJECT, CastObject::class)?.let {
            cachedCast = it
        }
    }

    /**
     * Nothing is written when there is no cache, so a later restore leaves the cache as it is.
     */
    fun saveState(outState: Bundle) {
        cachedCast?.let { outState.putParcelable(C_CACHED_CAST_OBJECT, it) }
    }

    /**
     * The Parcelable code is written by hand. writeToParcel and createFromParcel must keep the
     * same field order, with isPrivate stored as 1 or 0 and the dates written as serializables.
     */
    @Keep
    data class CastObject(
        val id: String? = null,
        val userId: String? = null,
        val title: String? = null,
        val thumbnail: String? = null,
        val url: String? = null,
        val isPrivate: Boolean = false,
        val passcode: String? = null,
        val created: Date? = null,
        val updated: Date? = null
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(userId)
            dest.writeString(title)
            dest.writeString(thumbnail)
            dest.writeString(url)
            dest.writeInt(if (isPrivate) 1 else 0)
            dest.writeString(passcode)
            dest.writeSerializable(created)
            dest.writeSerializable(updated)
        }

        fun getIdFromURL(): String? {
            if (url == null)
                return null
            val pattern = Pattern.compile("https?://.*/([^/]+)\$")
            val matcher = pattern.matcher(url)
            if (matcher.find())
                return matcher.group(1)
            // This is reached when the url does not match, for example when it ends in "/". In
            // that case id is returned, and it may be null.
            return id
        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them. A change to one
         * side must be matched on the other.
         */
        companion object CREATOR : Parcelable.Creator<CastObject> {
            override fun createFromParcel(parcel: Parcel): CastObject {
                return CastObject(
                    id = parcel.readString(),
                    userId = parcel.readString(),
                    title = parcel.readString(),
                    thumbnail = parcel.readString(),
                    url = parcel.readString(),
                    isPrivate = parcel.readInt() != 0,
                    passcode = parcel.readString(),
                    created = parcel.readSerializable() as Date?,
                    updated = parcel.readSerializable() as Date?
                )
            }

            override fun newArray(size: Int): Array<CastObject?> = arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Builds a page named after the uploaded file, with an empty description, unprocessed
         * metadata and the LOOSE_SNAPCAST location.
         */
        private fun createPage(filename: String): Page = Page(UUID(0L, 0L), filename, "", 0, OCRInfo(), defaultPageMetadata(), tags = emptyList(), location = Location.LOOSE_SNAPCAST)
        private fun defaultPageMetadata(): PageMetadata = PageMetadata(Corners.Companion.empty, description = "", processed = false)
    }
}

/**
 * This is the Bundle key shared by saveState and restoreState.
 */
private const val C_CACHED_CAST_OBJECT = "SnapcastManager_cachedCastObject"

// Reads the stream as JSON into T; read errors are logged and end in "object is null".
private inline fun <reified T> readJson(stream: InputStream): T {
    // The anonymous TypeToken keeps the reified T, so generic targets parse fully. Gson returns
    // null for empty input, and that also ends in the exception.
    val gson = JsonUtil.createGson()
    return runCatching {
        stream.bufferedReader().use { reader ->
            gson.fromJson(reader, object : TypeToken<T>() {})
        }
    }.onFailure { if (it is CancellationException) throw it }
        .onFailure { Timber.e(it, "failed to read json from input stream") }
        .getOrNull() ?: throw RuntimeException("object is null")
}

/**
 * Sorts pages ascending by creation time, so firstOrNull picks the oldest. compareValues puts a
 * null before any value.
 */
private data object PageCreatedComparator : Comparator<Page> {
    override fun compare(
        p1: Page,
        p2: Page
    ): Int = compareValues(p1.created, p2.created)
}
