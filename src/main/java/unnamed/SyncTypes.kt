package unnamed

import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageException
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.tasks.await

/**
 * What a queued sync entry asks for: send a document's files up, bring a document's or a page's
 * files down, or clean the store and drop old entries. Stored by name in SyncWorker.SyncInfo.
 */
enum class SyncOperation { UPLOAD, DOWNLOAD, CLEAN }

/** What one chunk of a sync did; each list is filled under its own lock. */
class SyncQueues {
    val uploadedDocuments = ArrayList<Document>()
    val downloadedDocuments = ArrayList<Document>()
    val downloadedPages = ArrayList<Page>()
}

/** The outcome of a chunk, handed on list by list; an empty list is not handed on. */
class SyncResult(
    private val uploadedDocuments: List<Document>,
    private val downloadedDocuments: List<Document>,
    private val downloadedPages: List<Page>,
) {
    suspend fun onUploadedDocuments(block: suspend (List<Document>) -> Unit) = apply {
        if (uploadedDocuments.isNotEmpty()) block(uploadedDocuments)
    }

    suspend fun onDownloadedDocuments(block: suspend (List<Document>) -> Unit) = apply {
        if (downloadedDocuments.isNotEmpty()) block(downloadedDocuments)
    }

    suspend fun onDownloadedPages(block: suspend (List<Page>) -> Unit) = apply {
        if (downloadedPages.isNotEmpty()) block(downloadedPages)
    }
}

/** The documents whose first sync started or whose last sync ended. */
data class SyncStateChanged(val documentIds: Set<UUID>)

/**
 * One mutex per key (a document id, a page id, a file name), made on first use and kept. [kind]
 * is the argument the callers pass (1).
 */
class MutexMap(private val kind: Int) {
    private val mutexes = ConcurrentHashMap<Any, Mutex>()

    fun mutexFor(key: Any): Mutex = mutexes.getOrPut(key) { Mutex() }

    fun lockFor(key: Any): Mutex = mutexFor(key)
}

typealias KeyedMutex = MutexMap

/** The task's result, or its failure; cancellation of the caller is passed on. */
suspend fun <T> Task<T>.awaitResult(): Result<T> = try {
    Result.success(await())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}

/**
 * A storage error that a fresh sign-in may cure: not authenticated (-13020) or not authorized
 * (-13021); the same test as MultiPurposeCallback's isTransientStorageError.
 */
fun Throwable.isTransientStorageError(): Boolean =
    this is StorageException && (errorCode == -13021 || errorCode == -13020)

/** The user's folder in the cloud stores, named as the Firestore paths name it (User/{id}). */
fun UserSession.basePath(): String = "User/" + getObjectIdOrUnknown()
