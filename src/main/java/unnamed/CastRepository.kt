/*
 * Wraps the cast HTTP endpoints and a storage bucket for the logged-in user, keeping the last cast
 * the server returned in currentCast. fetchUserCast underlies the other methods: it serves the
 * cached cast when its userId matches the session, otherwise asks the server and caches the reply.
 * updateTitle, resetCast and uploadCastImage each fetch the cast first, send a form request keyed
 * by its id, and cache the server's answer; downloadCastImage clears the cache to force a fresh
 * fetch, then copies the cast image into a local page file. Failures come back as Result values,
 * except coroutine cancellation, which is rethrown.
 */
package unnamed

import com.google.firebase.storage.StorageMetadata
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.util.WebUtil
import unnamed.UserSession.UserNotLoggedInException
import com.rb.rocketbook.scan.SnapcastManager.CastObject
import com.rb.rocketbook.store.model.Corners
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.ScanMode
import java.io.File
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import okhttp3.FormBody

/**
 * storageConfig is only used to build the storage repository; the other dependencies are kept for
 * requests and session checks.
 */
class CastRepository(private val config: AppPreferences, private val session: UserSession, private val httpProvider: BearerTokenAuthenticator, storageConfig: FirebaseSessionAuthenticator) {

    private val storage: StorageRepository = StorageRepository("gs://cast-storage.example", storageConfig, true)
    /**
     * Last cast received from the server, or null; fetchUserCast serves it only while its userId
     * matches the session user.
     */
    private var currentCast: CastObject? = null

    /**
     * Evaluated on every access, so a change of endpoint environment applies to the next request
     * without rebuilding the repository.
     */
    private val baseUrl: String
        get() = when (config.getEndpointEnvironment()) {
            EndpointEnvironment.PRODUCTION -> {
                "https://api.example/"
            }
            EndpointEnvironment.STAGING -> {
                "https://api-dev.example/"
            }
        }

    suspend fun fetchUserCast(): Result<CastObject> {
        // Checked before the cache, so a logged-out session gets a failure even while a cast is
        // still cached.
        if (!session.isLoggedIn()) {
            return Result.failure(UserNotLoggedInException())
        }

        val currentUserId = session.getObjectIdOrUnknown()
        currentCast?.let { cast ->
            if (cast.userId == currentUserId) {
                return Result.success(cast)
            }
        }

        val url = baseUrl + "cast/user/${currentUserId}"
        val request = WebUtil.getRequestFromUrl(url)

        val result = WebUtil.executeWithDnsFallback(request, httpProvider.client) { _, json ->
            JsonFactory.create(false).fromJson(json.reader(), object : TypeToken<CastObject>() {})
        }

        // Only a successful fetch replaces the cache; a failed one leaves the previous cast in
        // place.
        result.getOrNull()?.let { cast ->
            currentCast = cast
        }

        return result
    }

    suspend fun updateTitle(title: String): Result<CastObject> {
        // Fetched outside runCatching; a failure here surfaces through getOrThrow below and
        // becomes this method's failure.
        val castResult = fetchUserCast()
        return runCatching {
            val cast = castResult.getOrThrow()
            val userId = session.getObjectIdOrUnknown()

            // A cast without an id cannot be addressed, so the call fails before any request is
            // built.
            val castId = cast.id ?: throw RuntimeException("invalid castId")
            val url = baseUrl + "cast/${castId}"

            val requestBody = FormBody.Builder()
                .add("castId", castId)
                .add("userId", userId)
                .add("title", title)
                .build()

            val request = WebUtil.putToUrl(url, content = requestBody)

            WebUtil.executeWithDnsFallback(request, httpProvider.client) { _, json ->
                JsonFactory.create(false).fromJson(json.reader(), object : TypeToken<CastObject>() {})
            }.getOrThrow()
        }.onFailure {
            // Rethrowing keeps coroutine cancellation from being turned into an ordinary failure
            // result.
            if (it is CancellationException) throw it
        }.onSuccess { 
            // The server's reply becomes the cache, so a later fetchUserCast sees the new title
            // without a network call.
            currentCast = it
        }
    }

    suspend fun resetCast(): Result<CastObject> {
        val castResult = fetchUserCast()
        return runCatching {
            val cast = castResult.getOrThrow()
            val userId = session.getObjectIdOrUnknown()

            val castId = cast.id ?: throw RuntimeException("invalid castId")
            // Same flow as updateTitle, but a POST to the reset path with no title field.
            val url = baseUrl + "cast/${castId}/reset"

            val requestBody = FormBody.Builder()
                .add("castId", castId)
                .add("userId", userId)
                .build()

            val request = WebUtil.postToUrl(url, content = requestBody)

            WebUtil.executeWithDnsFallback(request, httpProvider.client) { _, json ->
                JsonFactory.create(false).fromJson(json.reader(), object : TypeToken<CastObject>() {})
            }.getOrThrow()
        }.onFailure {
            if (it is CancellationException) throw it
        }.onSuccess {
            currentCast = it
        }
    }

    suspend fun uploadCastImage(file: File): Result<CastObject> {
        if (!session.isLoggedIn()) {
            return Result.failure(UserNotLoggedInException())
        }

        val userId = session.getObjectIdOrUnknown()
        // A fresh object name per upload: "snapcast_" plus three characters plus ".jpg".
        val name = ("snapcast_" + CommonUtils2.randomAlphanumeric(3) + ".jpg")
        // Images from earlier uploads, removed once the new one is registered
        val staleFiles = storage.list("").getOrDefault(emptyList()).filter { it != name }
        val castResult = fetchUserCast()

        val result = runCatching {
            val cast = castResult.getOrThrow()
            // The stored object carries a Content-Disposition of attachment in its metadata.
            val md = StorageMetadata.Builder().setContentDisposition("attachment").build()

            storage.upload(name, file, md).getOrThrow()

            val castId = cast.id ?: throw RuntimeException("invalid castId")
            // The server gets the user-scoped path, e.g. user "u1" and name "snapcast_k3P.jpg"
            // give "u1/snapcast_k3P.jpg".
            val path = "${userId}/${name}"
            val url = baseUrl + "cast/${castId}/image"

            val requestBody = FormBody.Builder()
                .add("castId", castId)
                .add("userId", userId)
                .add("imageUrl", path)
                .add("originalFilename", name)
                .build()

            val request = WebUtil.postToUrl(url, content = requestBody)

            WebUtil.executeWithDnsFallback(request, httpProvider.client) { _, json ->
                JsonFactory.create(false).fromJson(json.reader(), object : TypeToken<CastObject>() {})
            }.getOrThrow()
        }.onFailure {
            if (it is CancellationException) throw it
        }.onSuccess {
            currentCast = it
        }

        // On failure the stale images are kept, so earlier uploads stay in storage.
        if (result.isFailure) {
            return result
        }

        // Deletes run concurrently on the IO dispatcher; withContext waits for its child
        // coroutines, so they finish before the method returns, and their results are ignored.
        withContext(Dispatchers.IO) {
            staleFiles.map { staleFile -> async { storage.delete(staleFile) } }
        }.awaitAll()

        return result
    }

    suspend fun downloadCastImage(
        dataSource: DestinationStore,
        onProgress: (message: String, details: String) -> Unit
    ): Result<CastObject> {
        val prevCast = currentCast
        // Clearing the cache forces the fetchUserCast below to query the server.
        currentCast = null
        val userId = session.getObjectIdOrUnknown()

        // Documents are refetched only when there was no cached cast or it belonged to another
        // user.
        if (prevCast == null || prevCast.userId != userId) {
            dataSource.fetchDocuments()
        }

        onProgress("Fetching cast info...", userId)
        val castResult = fetchUserCast()

        return runCatching {
            val cast = castResult.getOrThrow()

            // A cast equal to the previous one skips the download.
            if (prevCast == cast) {
                return@runCatching cast
            }
            if (cast.thumbnail?.isEmpty() == true) {
                return@runCatching cast
            }

            // Takes the last path segment, e.g. "u1/snapcast_k3P.jpg" gives "snapcast_k3P.jpg"; a
            // trailing slash leaves an empty segment, which becomes null and returns the cast
            // without downloading.
            val filename = cast.thumbnail
                ?.split("/")
                ?.last()
                ?.takeIf { it.isNotEmpty() }

            if (filename == null) {
                return@runCatching cast
            }

            onProgress("Checking for snapcast locally...", "${userId} - ${cast.id}")
            // Reuses the loose snapcast page whose filename sorts last in string order; only when
            // there is none is a page named after the image built and saved, and the page savePage
            // returns is used.
            val page = dataSource.syncLooseSnapcast()
                .sortedWith(compareByDescending { it.filename })
                .firstOrNull() ?: run {
                val page = Page(UUID(0L, 0L), filename, "", 0, OCRInfo(), PageMetadata(Corners.empty, null, listOf(), "", false), analytics = emptyMap(), location = Location.LOOSE_SNAPCAST)
                dataSource.savePage(page, ScanMode.SNAPCAST)
            }

            onProgress("Downloading snapcast image...", "${userId} - ${filename}")
            val targetFile = dataSource.getPageFileLocal(page)
            // Writes the stored image into the page's local file; a download failure becomes this
            // method's failure.
            storage.download(filename, targetFile).getOrThrow()

            cast
        }.onFailure {
            if (it is CancellationException) throw it
        }.onFailure {
            // Runs only when the previous handler did not rethrow, so after any other failure the
            // cache stays empty and the next fetch goes to the server.
            currentCast = null
        }
    }

}
