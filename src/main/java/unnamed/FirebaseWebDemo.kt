package unnamed

import android.content.Context
import com.rb.rocketbook.store.model.Page
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.withContext

/**
 * The web app demo's copy of the user's scans (WebDemoWorker's sync), in the app's storage bucket
 * as EnhancedImageCache names it: the image of each page of a synced location as
 * "enhanced/{pageId}.jpg", and the user's destinations as "destinations.json". Uploads go through the "webDemo" cache directory.
 */
class FirebaseWebDemo(
    context: Context,
    private val remoteConfig: AppPreferences,
    private val firebaseAuth: FirebaseSessionAuthenticator,
    private val pageProvider: DestinationStore,
) {
    private val cacheDir = File(context.cacheDir, "webDemo")
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun storage() = StorageRepository(
        if (remoteConfig.isStaging()) "gs://storage-staging.example" else "gs://storage.example", firebaseAuth, true
    )

    /** Uploads the stored pages with these ids; pages of unsynced locations are left out. */
    suspend fun uploadFiles(pageIds: List<UUID>): Result<Unit> = upload(pageProvider.processFilenames(pageIds))

    /** Brings the demo's page images in line with the stored pages: missing ones are uploaded, stale ones deleted. */
    suspend fun syncNotes(storage: DestinationStore): Result<Unit> = withContext(scope.coroutineContext) {
        runCatching {
            val pages = storage.loadAllLocations().filter { it.location.isSync }
            val remote = storage().list("enhanced").getOrThrow().map { it.substringAfterLast('/') }.toSet()
            val wanted = pages.associateBy { "${it.id}.jpg" }
            upload(wanted.filterKeys { it !in remote }.values.toList()).getOrThrow()
            (remote - wanted.keys).forEach { storage().delete("enhanced/$it").getOrThrow() }
        }
    }

    /** Uploads the user's destinations as "destinations.json". */
    suspend fun syncDestinations(storage: DestinationStore): Result<Unit> = withContext(scope.coroutineContext) {
        storage().upload("destinations.json", JsonFactory.toJson(storage.getAllDestinations()).toByteArray())
    }

    /** Stops the uploads that are running. */
    fun cancel() = scope.coroutineContext.cancelChildren()

    private suspend fun upload(pages: List<Page>): Result<Unit> = withContext(scope.coroutineContext) {
        runCatching {
            pages.filter { it.location.isSync }.forEach { page ->
                val local = pageProvider.getPageFile(page)
                FileUtils2.createDirectories(cacheDir)
                val copy = File(cacheDir, "${page.id}.jpg")
                local.copyTo(copy, overwrite = true)
                try {
                    storage().upload("enhanced/${copy.name}", copy, null).getOrThrow()
                } finally {
                    copy.delete()
                }
            }
        }
    }
}
