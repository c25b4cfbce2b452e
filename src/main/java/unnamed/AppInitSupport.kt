package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.parse.ParseAnonymousUtils
import com.parse.ParseObject
import com.rb.rocketbook.service.work.SyncWorkScheduler
import com.rb.rocketbook.service.work.SyncWorker
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.util.FilesCleaner
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// What AppInitializer and its listeners call by names the rest of the code doesn't use.

/** [block] run on [context]; its value or its failure. */
suspend fun <T> runCatchingOn(context: CoroutineContext, block: suspend () -> T): Result<T> =
    withContext(context) { runCatching { block() } }

fun SharedPreferences.keys(): Set<String> = all.keys

/** Whether the signed-in user is Parse's anonymous user. */
fun UserSession.isAnonymous(): Boolean = getCurrentUser()?.let { ParseAnonymousUtils.isLinked(it) } ?: false

/** Reads the user's settings from disk (the first read of a SharedPreferences file loads it). */
fun PreferenceReader.load() {
    getPreferences().all
}

/** The objects that Parse keeps pinned in its local datastore. */
object PinnedObjects {
    suspend fun awaitUnpin() = withContext(Dispatchers.IO) { ParseObject.unpinAll() }
}

// The legacy storage sync (SyncWorker) as AppInitializer starts it.

private val syncSwitches = java.util.WeakHashMap<DestinationStore, AtomicBoolean>()

/** Off once another sync path takes over; the legacy sync then starts nothing. */
val DestinationStore.syncEnabled: AtomicBoolean
    get() = synchronized(syncSwitches) { syncSwitches.getOrPut(this) { AtomicBoolean(true) } }

/**
 * With cloud backup on, SyncWorker uploads the documents kept on the device and then cleans the
 * files that no page names.
 */
suspend fun DestinationStore.startSync() {
    if (!syncEnabled.get() || !featureFlags.isSyncEnabled()) return
    val infos = collectLocations(Location.LOCAL).map { SyncWorker.SyncInfo(documentId = it.id, operation = SyncOperation.UPLOAD) } +
        SyncWorker.SyncInfo(operation = SyncOperation.CLEAN)
    SyncWorkScheduler.enqueueSync(context, infos)
}

/** Deletes the scans' image files kept on the device. */
fun DestinationStore.deleteLocalScans() {
    configStore.getImageFile("", false).listFiles()?.filter(File::isFile)?.forEach { it.delete() }
}

/** Empties the stores of every location that [predicate] picks. */
suspend fun DestinationStore.clearDocuments(predicate: (Location) -> Boolean) {
    Location.getAll().filter(predicate).forEach { getSourceFor(it).reloadCache() }
}

/**
 * The store's save step when the network comes back. The Room stores keep the tags in their
 * database, so only initialize runs (DataStoreSession's save adds its stale-tag cleanup).
 */
suspend fun DestinationStore.save() = initialize()

/** Starts Mixpanel (its first instance() sets the SDK up), as flush reaches it. */
fun AnalyticsReporter.initialize() {
    (mixpanel.value as MixpanelClient).instance()
}

/** FilesCleaner's files whose expiry has passed, as the app's start deletes them. */
fun FilesCleaner.Companion.cleanOldFiles(context: Context) = FilesCleaner(context).cleanExpired()

/** Frees space when the device runs low on storage. */
object CleanupHelper {
    /**
     * Stores each scan kept on the device again as a JPEG at quality 80 (the quality the app
     * uploads images with); a file that would not shrink is left as it is.
     */
    suspend fun compressWhenLowStorage(context: Context) = withContext(Dispatchers.IO) {
        CoroutineScopeCache(context).getImageFile("", false).listFiles()?.filter(File::isFile)?.forEach { file ->
            val bitmap = BitmapFactory.decodeFile(file.path) ?: return@forEach
            val compressed = File(file.path + ".tmp")
            compressed.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            bitmap.recycle()
            if (compressed.length() < file.length()) compressed.renameTo(file) else compressed.delete()
        }
    }
}

/**
 * AppInitializer.initAll's default launcher: runs [block] and returns once it and its children
 * finished. (As a function reference: a suspend lambda in that default crashes Kotlin 2.2's backend.)
 */
suspend fun runInScope(block: suspend CoroutineScope.() -> Unit) = coroutineScope(block)
