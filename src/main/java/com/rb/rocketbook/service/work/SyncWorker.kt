/*
 * Runs queued cloud sync requests as a WorkManager coroutine worker that shows a foreground
 * notification while it works. doWork takes preference keys from its input data, loads the
 * SyncInfoData JSON stored under each key, and flattens the entries into one list for syncInfos,
 * which processes them in chunks of 16. Around each chunk, per-document counters in the store go
 * up and down, and an event is emitted when a document's first sync starts or its last sync ends.
 * Within a chunk, per-id mutexes keep work on the same document or page from overlapping.
 * Successful items are gathered in SyncQueues and handed to the store callbacks.
 */
package com.rb.rocketbook.service.work

import android.app.NotificationChannel
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.InputMerger
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.sync.withLock
import unnamed.Analytics
import unnamed.AnalyticsProvider
import unnamed.AppLog
import unnamed.CloudFileSync
import unnamed.JsonFactory
import unnamed.MutexMap
import unnamed.NotificationChannelFactory
import unnamed.PrefsFactory
import unnamed.DestinationStore
import unnamed.SyncOperation
import unnamed.SyncQueues
import unnamed.SyncResult
import unnamed.SyncStateChanged
import unnamed.removeKey
import com.rb.rocketbook.service.work.SyncWorkScheduler.getSyncInfoKeys

class SyncWorker(
    private val firebaseFileSync: CloudFileSync,
    private val storage: DestinationStore,
    private val analytics: Analytics,
    context: Context,
    params: WorkerParameters
) : BaseCoroutineWorker(context, params) {

    /**
     * All counters are raised first, then lowered one chunk at a time; the finally block lowers
     * whatever is left if a chunk throws. Example: 40 infos form chunks of 16, 16 and 8; if the
     * second chunk throws, done is 1, so the 24 infos after the first chunk are lowered there.
     */
    private suspend fun syncInfos(infos: List<SyncInfo>) {
        updateSyncState(infos, true)

        val chunks = infos.chunked(16)
        var done = 0
        try {
            for (chunk in chunks) {
                syncChunk(chunk)
                // done is raised before the decrement, so the finally block never lowers the same
                // chunk a second time.
                done++
                updateSyncState(chunk, false)
            }
        } finally {
            if (done < chunks.size) {
                updateSyncState(chunks.drop(done).flatten(), false)
            }
        }
    }

    private suspend fun syncChunk(infos: List<SyncInfo>) {
        val local = storage

        // Documents and pages are fetched once per chunk; the lookups below return null for an id
        // not among them, and the handlers then skip that id.
        val documents = local.applyToPages(infos.mapNotNull { it.documentId })
        val pages = local.processFilenames(infos.mapNotNull { it.pageId })

        val getDocument: (UUID) -> Document? = { id -> documents.firstOrNull { it.id == id } }
        val getPage: (UUID) -> Page? = { id -> pages.firstOrNull { it.id == id } }

        val queues = SyncQueues()
        for (info in infos) {
            processSyncInfo(info, getDocument, getPage, queues)
        }

        // Each snapshot takes the same lock the handlers use when they add to that queue.
        val uploadedDocuments = synchronized(queues.uploadedDocuments) { queues.uploadedDocuments.toList() }
        val downloadedDocuments = synchronized(queues.downloadedDocuments) { queues.downloadedDocuments.toList() }
        val downloadedPages = synchronized(queues.downloadedPages) { queues.downloadedPages.toList() }

        SyncResult(uploadedDocuments, downloadedDocuments, downloadedPages)
            .onUploadedDocuments { documents -> local.onDocumentsUploaded(documents) }
            .onDownloadedDocuments { documents -> local.onDocumentsDownloaded(documents) }
            .onDownloadedPages { pages -> local.onPagesDownloaded(pages) }
    }

    // Counts the running syncs per document and reports the documents whose
    // first sync has started (increment) or whose last sync has ended (decrement).
    private suspend fun updateSyncState(infos: List<SyncInfo>, increment: Boolean) {
        val local = storage
        val documentIds = infos.mapNotNull { it.documentId }

        val counters = local.documentSyncCounters
        // getOrPut runs under the map's lock so that concurrent callers share one counter per id
        // instead of each creating its own.
        val documentCounters = synchronized(counters) {
            documentIds.map { id -> id to counters.getOrPut(id) { AtomicLong(0L) } }
        }

        // Example: a counter going from 0 to 1 is reported as started, but 1 to 2 is not; when it
        // is lowered, 2 to 1 is silent and 1 to 0 is reported as ended. An id listed twice in one
        // call is counted twice.
        val changedIds = documentCounters
            .map { (id, counter) ->
                id to if (increment) counter.incrementAndGet() else counter.decrementAndGet()
            }
            .filter { (_, count) -> if (increment) count == 1L else count == 0L }
            .map { it.first }

        val event = SyncStateChanged(changedIds.toSet())
        // Nothing is emitted when no document crossed the threshold.
        if (event.documentIds.isNotEmpty()) {
            local.syncStateChanges.emit(event)
        }
    }

    /**
     * These are instance fields, so they only order same-id work inside this worker; upload and
     * download of one document share documentLocks.
     */
    private val documentLocks = MutexMap(1)
    private val pageLocks = MutexMap(1)

    private suspend fun processSyncInfo(
        info: SyncInfo,
        getDocument: (UUID) -> Document?,
        getPage: (UUID) -> Page?,
        queues: SyncQueues
    ) {
        val documentId = info.documentId
        // One info can carry both a document id and a page id, and both are handled; document ids
        // react only to UPLOAD and DOWNLOAD.
        if (documentId != null) {
            when (info.operation) {
                SyncOperation.UPLOAD -> {
                    uploadDocument(documentId, getDocument, queues)
                }

                SyncOperation.DOWNLOAD -> {
                    downloadDocument(documentId, getDocument, queues)
                }

                else -> {
                }
            }
        }

        val pageId = info.pageId
        if (pageId != null) {
            // Page ids react only to DOWNLOAD, which goes through uploadPage and fetches the page
            // file with downloadPageFile.
            when (info.operation) {
                SyncOperation.DOWNLOAD -> {
                    uploadPage(pageId, getPage, queues)
                }

                else -> {
                }
            }
        }

        // CLEAN runs after any id handling in the same info, then cleans the store and prunes
        // stored sync entries.
        if (info.operation != SyncOperation.CLEAN) return

        storage.clean()

        // Drop stored sync info that is older than a week or can't be read.
        val context = applicationContext
        val weekAgo = Calendar.getInstance().apply { add(Calendar.DATE, -7) }.time
        val preferences = PrefsFactory.open(2, context, "SyncInfoData")
        val staleKeys = preferences.all.keys.filter { key ->
            val s = preferences.getString(key, null)
            val data = if (s != null) {
                val gson = JsonFactory.create(false)
                runCatching { gson.fromJson(s, object : TypeToken<SyncInfoData>() {}) }
                    .onFailure { AppLog.e(it, "failed to get object: $s") }
                    .getOrNull()
            } else {
                null
            }
            // Example: an entry stamped 8 days ago falls before weekAgo and is removed; an entry
            // whose JSON fails to parse yields null and is removed too.
            data == null || data.timestamp.before(weekAgo)
        }
        // All removals go into one editor that is committed once.
        val editor = preferences.edit()
        for (key in staleKeys) {
            editor.remove(key)
        }
        editor.commit()
    }

    private suspend fun uploadDocument(
        documentId: UUID,
        getDocument: (UUID) -> Document?,
        queues: SyncQueues
    ) {
        val mutex = documentLocks.mutexFor(documentId)

        mutex.withLock {
            // The return leaves the inline withLock block, and its finally still releases the
            // mutex.
            val document = getDocument.invoke(documentId) ?: return

            // Documents already at a sync location are not uploaded; downloadDocument below does
            // the reverse.
            if (document.location.isSync) return

            // A failure is logged and reported to analytics but not rethrown, so the rest of the
            // chunk still runs.
            uploadPageFiles(document.pages)
                .onSuccess {
                    synchronized(queues.uploadedDocuments) {
                        queues.uploadedDocuments.add(document)
                    }
                }
                .onFailure { e ->
                    AppLog.e(e, "failed to upload document")
                    analytics.logEvent("Cloud_Synced_Error", null, AnalyticsProvider.Mixpanel)
                }
        }
    }

    private suspend fun downloadDocument(
        documentId: UUID,
        getDocument: (UUID) -> Document?,
        queues: SyncQueues
    ) {
        val mutex = documentLocks.mutexFor(documentId)

        mutex.withLock {
            val document = getDocument.invoke(documentId) ?: return

            if (!document.location.isSync) return

            val pages = document.pages

            // map acts as the success branch here; a failed result passes through unchanged to
            // onFailure.
            downloadPageFiles(pages)
                .map {
                    synchronized(queues.downloadedDocuments) {
                        queues.downloadedDocuments.add(document)
                    }
                }
                .onFailure { e ->
                    AppLog.e(e, "failed to download document")
                    analytics.logEvent("Cloud_Unsynced_Error", null, AnalyticsProvider.Mixpanel)
                }
        }
    }

    private suspend fun uploadPage(
        pageId: UUID,
        getPage: (UUID) -> Page?,
        queues: SyncQueues
    ) {
        val mutex = pageLocks.mutexFor(pageId)

        mutex.withLock {
            val page = getPage(pageId) ?: return

            storage.updatePageInfo(page)

            // A page that already has an image file stops here, after its info has been updated;
            // only the other pages are fetched.
            if (page.info.hasImageFile) return

            downloadPageFile(page)
                .onSuccess {
                    synchronized(queues.downloadedPages) {
                        queues.downloadedPages.add(page)
                    }
                }
                .onFailure { e ->
                    AppLog.e(e, "failed to upload page")
                }
        }
    }

    private suspend fun downloadPageFile(page: Page): kotlin.Result<Unit> {
        return firebaseFileSync.syncFileName(page.filename)
    }

    private suspend fun downloadPageFiles(pages: List<Page>): kotlin.Result<Unit> {
        return firebaseFileSync.syncFileNames(pages.map { it.filename })
    }

    private suspend fun uploadPageFiles(pages: List<Page>): kotlin.Result<Unit> {
        val local = storage
        // Each page is turned into its upload file name, and the names are passed to uploadAll as
        // a new ArrayList.
        return firebaseFileSync.uploadAll(ArrayList(pages.map { local.toUploadFile(it).name }), false)
    }

    /**
     * Gson reads and writes these fields under the short keys d, p and o, so renaming a key makes
     * entries already stored unreadable.
     */
    @Keep
    data class SyncInfo(
        @SerializedName("d") val documentId: UUID? = null,
        @SerializedName("p") val pageId: UUID? = null,
        @SerializedName("o") val operation: SyncOperation,
    )

    @Keep
    data class SyncInfoData(
        @SerializedName("l") val syncInfoList: List<SyncInfo>,
        @SerializedName("t") val timestamp: Date = Date()
    )

    class SyncInfoListMerger : InputMerger() {
        /**
         * The first input is kept as it is; each later input's keys are put before the keys
         * gathered so far. Example: inputs [a], [b], [c] give [b, a], then [c, b, a]. With two or
         * more inputs, only syncInfoKeys survives; an empty list gives Data.EMPTY.
         */
        override fun merge(inputList: List<Data>): Data {
            var result: Data? = null

            val i = inputList.iterator()

            if (i.hasNext()) {
                result = i.next()
            }

            while (i.hasNext()) {
                val temp = i.next()

                val array1 = result?.getStringArray("syncInfoKeys")?.toList() ?: emptyList()
                val array2 = temp.getStringArray("syncInfoKeys")?.toList() ?: emptyList()

                val resultList = array2 + array1

                result = workDataOf("syncInfoKeys" to resultList.toTypedArray())
            }

            return result ?: Data.EMPTY
        }
    }

    override suspend fun doWork(): Result {
        val local = storage

        // When sync is disabled the worker succeeds without reading or removing any keys, so the
        // stored entries stay.
        if (!local.featureFlags.isSyncEnabled())
            return Result.success()

        setForeground(getForegroundInfo())

        val context = applicationContext

        val syncInfos = getSyncInfoKeys(inputData)

        // A key with no stored string, or with JSON that fails to parse, adds an empty list.
        val syncInfoList = syncInfos.map { k ->
            val s = PrefsFactory.open(2, context, "SyncInfoData").getString(k, null)

            val o = if (s == null) {
                null
            } else {
                val gson = JsonFactory.create(false)
                runCatching { gson.fromJson(s, object : TypeToken<SyncInfoData>() {}) }
                    .onFailure { AppLog.e(it, "failed to get object: $s") }
                    .getOrNull()
            }

            return@map o?.syncInfoList ?: listOf()
        }

        syncInfos(syncInfoList.flatten())

        // Keys are removed only after syncInfos returns; if it throws, they are left for a later
        // run.
        syncInfos.forEach {
            PrefsFactory.open(2, context, "SyncInfoData").removeKey(it)
        }

        // Handler failures are logged instead of thrown, so every run that reaches this line
        // reports success and is not retried.
        return Result.success()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val context = applicationContext

        val color = context.getColor(R.color.primary_brand_400);
        val title = context.getString(R.string.notification_sync_files_service);

        // Channels exist only from API 26; creating a channel that already exists with the same id
        // leaves it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.notification_sync_files_channel_name);

            val setup: (NotificationChannel) -> Unit = {
            }
            val channel = NotificationChannelFactory.create(
                NotificationManagerCompat.IMPORTANCE_LOW,
                "com.rb.rocketbook.service.SyncService",
                name
            )
            setup(channel)

            NotificationManagerCompat.from(context).createNotificationChannel(channel)
        }

        // This uses the same channel id as above. PRIORITY_MAX applies only before API 26; from
        // then on the low channel importance is used.
        val notification = NotificationCompat.Builder(context, "com.rb.rocketbook.service.SyncService").apply {
            setColor(color)
            setPriority(NotificationCompat.PRIORITY_MAX)
            setSmallIcon(R.drawable.cloud_sync_on)
            setContentTitle(title)
            setCategory(NotificationCompat.CATEGORY_SERVICE)
            setOngoing(true)
        }.build()

        // The notification id is 1000; the data-sync service type is given from API 29, and 0
        // before that.
        return ForegroundInfo(
            1000,
            notification,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            else
                0
        )
    }
}
