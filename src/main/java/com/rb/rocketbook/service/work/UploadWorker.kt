/*
 * Runs a background job that uploads scanned documents to the user's destinations and then posts a
 * notification with the result. doWork reads the ids in its input, loads the matching
 * UploadInfoData JSON from a preferences store, and passes the combined list to uploadAndNotify.
 * uploadAndNotify loads each document and calls sendUpload once per document, in order. All of
 * these calls share one progress client, one error tracker and one retry list. Each sendUpload
 * exports the pages, runs every upload processor that can handle each icon's destination, and
 * records which icons succeeded or failed. Finally, failures become a user-action hand-off, an
 * error notification with an optional retry, or a completion notice.
 */
package com.rb.rocketbook.service.work

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.core.graphics.drawable.IconCompat
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.InputMerger
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.R
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.destination.ErrorTracker
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.ui.UploaderActivity
import com.rb.rocketbook.ui.home.HomeActivity
import java.io.File
import java.util.Date
import java.util.UUID
import kotlin.math.log10
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import unnamed.AnalyticsReporter
import unnamed.AppPreferences
import unnamed.AppUtils
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import unnamed.BearerTokenAuthenticator
import unnamed.PdfPageSizeProvider
import unnamed.mapAsync
import unnamed.DestinationStore
import unnamed.awaitAllCatching
import unnamed.DocumentUpdate
import unnamed.ErrorKind
import unnamed.ErrorSource
import com.rb.rocketbook.util.IdGenerator
import unnamed.FileUtils2
import unnamed.TemplateFormatter as FilenameFormatter
import unnamed.JsonFactory
import unnamed.AppLog
import unnamed.NotificationHelper
import unnamed.OcrManager
import unnamed.PreferenceReader as PreferenceStore
import unnamed.PrefUtil as PreferenceUtils
import unnamed.PrefsFactory
import unnamed.PrefsMigrationUtils
import unnamed.getEndpointEnvironment
import unnamed.UploadClient
import unnamed.UploadRequest
import unnamed.UserSession as UserAccount

/**
 * The worker holds the services needed for one upload batch, and the companion's uploadAndNotify
 * reaches them through the worker instance.
 */
class UploadWorker(
    private val appPreferences: AppPreferences,
    private val localUser: UserAccount,
    private val userPreferences: PreferenceStore,
    private val userClient: BearerTokenAuthenticator,
    private val storage: DestinationStore,
    private val ocr: OcrManager,
    private val analytics: AnalyticsReporter,
    context: Context,
    workerParams: WorkerParameters
) : BaseCoroutineWorker(context, workerParams) {
    /**
     * Builds both the foreground notification and the result notifications, and its iconCache
     * keeps large-icon bitmaps so they are not decoded again.
     */
    private val notificationHelper: NotificationHelper = NotificationHelper(context)

    /**
     * One upload request: a document plus the destination icons to send it to. The single-letter
     * JSON names keep the stored JSON short, and stored entries are read back by these names, so
     * changing a letter stops older entries from parsing. Parcelize lets the request travel inside
     * intents.
     */
    @Keep
    @Parcelize
    data class UploadInfo(
        @SerializedName("a")
        val documentId: UUID,

        @SerializedName("b")
        val icons: Set<String>,

        @SerializedName("c")
        val autoSend: Boolean = false,

        @SerializedName("d")
        val recoverable: Boolean = true,

        @SerializedName("e")
        val fileType: String? = null,

        @SerializedName("f")
        val overrideSendTranscriptions: Boolean = false,

        @SerializedName("g")
        val appScreen: String? = null,

        @SerializedName("h")
        val shareIdentifier: String? = null
    ) : Parcelable {
        // Convenience form for one icon, wrapped into a one-element set, so that callers sending
        // to a single destination do not build a set.
        constructor(
            documentId: UUID,
            icon: String,
            autoSend: Boolean = false,
            recoverable: Boolean = true,
            fileType: String? = null,
            overrideSendTranscriptions: Boolean = false,
            appScreen: String? = null,
            shareIdentifier: String? = null
        ) : this(
            documentId,
            setOf(icon),
            autoSend,
            recoverable,
            fileType,
            overrideSendTranscriptions,
            appScreen,
            shareIdentifier
        )
    }

    /**
     * Tells WorkManager how to combine the inputs of chained work into one "uploadInfoList" string
     * array of preference keys.
     */
    class UploadInfoMerger : InputMerger() {
        override fun merge(inputs: List<Data>): Data {
            val dataMap = inputs.iterator()

            // No inputs gives empty data, so doWork finds no ids and ends with success.
            if (!dataMap.hasNext()) {
                return Data.EMPTY
            } else {
                val resultData = dataMap.next()

                // A single input passes through unchanged.
                if (!dataMap.hasNext()) {
                    return resultData
                } else {
                    // Only the ids of the first two inputs are combined
                    val data = dataMap.next()
                    // Joins the two id arrays, treating a missing array as empty; for example,
                    // ["k1"] and ["k2","k3"] give ["k1","k2","k3"].
                    val uploadInfoIds = arrayOf(
                        *(resultData.getStringArray("uploadInfoList") ?: arrayOf()),
                        *(data.getStringArray("uploadInfoList") ?: arrayOf())
                    )
                    return workDataOf("uploadInfoList" to uploadInfoIds)
                }
            }
        }
    }

    /**
     * The JSON value stored under each id in the "UploadWorker" preferences. One key can hold
     * several UploadInfo entries, and the timestamp records when it was built.
     */
    @Keep
    data class UploadInfoData(
        @SerializedName("a")
        val uploadInfoList: List<UploadInfo>,

        @SerializedName("b")
        val timestamp: Long = System.currentTimeMillis()
    )

    /**
     * setForeground runs first so the worker is promoted before the long upload. The session and
     * storage must be ready before any document is loaded.
     */
    override suspend fun doWork(): Result {
        setForeground(getForegroundInfo())
        localUser.refreshSession()
        storage.initialize()

        val uploadInfoIds = inputData.getStringArray("uploadInfoList")
        val uploadInfoList = if (uploadInfoIds != null) {
            // Each input id is a key in this preferences store, and its value is an UploadInfoData
            // JSON string.
            val preferences = PrefsFactory.open(
                2,
                applicationContext,
                "UploadWorker"
            )
            // Ids with no stored value, or with JSON that fails to parse, are logged or skipped
            // instead of failing the job. The lists from all keys are flattened into one list.
            uploadInfoIds.mapNotNull { stringId ->
                preferences.getString(stringId, null)?.let { json ->
                    val gson = JsonFactory.create(false)
                    runCatching {
                        gson.fromJson(json, object : TypeToken<UploadInfoData>() {})
                    }.onFailure {
                        AppLog.e(it, "failed to get object: $json")
                    }.getOrNull()?.uploadInfoList
                }
            }.flatten()
        } else {
            listOf()
        }

        /**
         * With nothing to send the job succeeds at once, and the keys named in the input are not
         * removed on this path.
         */
        if (uploadInfoList.isEmpty()) {
            return Result.success()
        }

        /**
         * The upload does file and network work, so it runs on the IO dispatcher and the worker
         * waits for it to finish.
         */
        withContext(Dispatchers.IO) {
            uploadAndNotify(this@UploadWorker, uploadInfoList)
        }
        UploaderActivity.startUploaderIfQueued(applicationContext)
        /**
         * After the upload, only the keys that this run read are deleted. commit = true writes
         * synchronously, so the entries are gone before success is reported and a rerun does not
         * send them again.
         */
        val uploadInfoStringIds = inputData.getStringArray("uploadInfoList")
        uploadInfoStringIds?.let { uploadInfoIds ->
            PrefsFactory.open(
                2,
                applicationContext,
                "UploadWorker"
            ).apply {
                val keysToDelete = PrefsMigrationUtils.getAllKeys(this).filter { key ->
                    uploadInfoIds.any { it == key }
                }

                edit(commit = true) {
                    keysToDelete.forEach { key ->
                        remove(key)
                    }
                }
            }
        }
        return Result.success()
    }

    /**
     * The ongoing notification uses id 2000, which is separate from the 2001 completion notice.
     * FOREGROUND_SERVICE_DEFERRED lets the system hold back showing it for short jobs, and the
     * data-sync service type is passed only on Android Q and later, where the parameter exists.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return with(notificationHelper) {
            val iconColor = context.getColor(R.color.primary_brand_400)
            val notificationTitle = notificationHelper.getString(R.string.notification_sending_service)
            val notification = createNotification().apply {
                setColor(iconColor)
                setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_DEFERRED)
                setSmallIcon(R.drawable.ic_push_notification)
                setContentTitle(notificationTitle)
                setCategory(NotificationCompat.CATEGORY_SERVICE)
                setOngoing(true)
            }.build()

            ForegroundInfo(
                2000,
                notification,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC else 0
            )
        }
    }

    /**
     * Runs OCR on the pages when any OCR preference is on, then may rename and retag the document
     * from the results. It reports progress through the shared client.
     */
    private suspend fun applyOcrMetadata(document: Document, pages: List<Page>, progress: UploadClient) {
        // When all three OCR preferences are off, no OCR runs at all.
        if (!userPreferences.getBoolean(R.string.use_ocr_page_title)
            && !userPreferences.getBoolean(R.string.use_ocr_search)
            && !userPreferences.getBoolean(R.string.use_ocr_tags)
        ) {
            return
        }
        val useOcrTitle = userPreferences.getBoolean(R.string.use_ocr_page_title)
        val useOcrTags = userPreferences.getBoolean(R.string.use_ocr_tags)
        progress.messageRes = R.string.ocr_transcribing
        progress.message = null
        progress.update()
        // If OCR fails, the document is left untouched.
        ocr.ocrPages(pages, useOcrTitle, useOcrTags).getOrNull() ?: return

        // This return is reached when only OCR search is enabled: the pages are transcribed for
        // search, but the title and tags stay as they are.
        if (!useOcrTitle && !useOcrTags) {
            return
        }

        // Gathers the distinct OCR tags and resolves each through storage, dropping any that
        // storage cannot provide. For example, page tags A, A, B give two tags, so the list
        // becomes empty and falls back to the document's current tags. One tag replaces them, and
        // no tags keeps them.
        suspend fun newTags(): List<Tag> {
            val ocrTags = pages.mapNotNull { it.ocrInfo.tag }.distinct()
            return buildList {
                if (useOcrTags) {
                    ocrTags.forEach { newTag ->
                        storage.getOrCreateTag(newTag)?.let { tag -> add(tag) }
                    }
                }
            }.let { if (it.size > 1) listOf() else it }.ifEmpty { document.tags } // more than one recognised tag applies none
        }

        // With OCR titles on, the result is the first non-empty sanitised title truncated to 236
        // characters and trimmed. If no page has a usable title, the result is "". With OCR titles
        // off, the result is the current filename.
        fun newName(): String? {
            return if (useOcrTitle) {
                val ocrNames = pages.mapNotNull { it.ocrInfo.title?.ifEmpty { null } }
                    .map { FilenameFormatter.validFilename(it) }
                ocrNames.firstOrNull { it.isNotEmpty() }.let { validTitle ->
                    validTitle?.let { AppUtils.truncate(236, it).trim() } ?: ""
                }
            } else {
                document.filename
            }
        }

        val tags = newTags()
        val filename = newName()

        // Storage is written only when the name or tags actually changed, and the third update
        // field is passed as null.
        if (filename != document.filename || document.tags != tags) {
            storage.applyMetadata(document, DocumentUpdate(filename, tags, null))
        }
    }

    /**
     * Sends one document to every icon in its UploadInfo. Icons that fail are added to retryList,
     * error reports go to tracker, and progress advances on the shared client.
     */
    private suspend fun sendUpload(
        data: UploadData,
        all_destinations: List<com.rb.rocketbook.store.model.destination.Destination>,
        retryList: MutableList<UploadInfo>,
        tracker: ErrorTracker,
        uploaders: UploadClient
    ) {
        val document = data.document
        val info = data.info
        val allPages = document.pages
        val icons = info.icons

        // OCR naming and tagging is applied only to auto-sent documents, before export, so the
        // filename and tags used below already include it.
        if (info.autoSend) {
            applyOcrMetadata(document, allPages, uploaders)
        }

        val sharedFiles = File(applicationContext.cacheDir, "uploads")
        sharedFiles.mkdirs()
        // Each call gets its own subdirectory under cache/uploads, so documents exported in the
        // same run do not mix files.
        val outputDir = File(sharedFiles, IdGenerator.newId(3))
        outputDir.mkdirs()

        // The pages are mapped asynchronously, but the mutex lets only one export run at a time.
        // If any export throws, the whole document is abandoned by returning here.
        val mutex = Mutex()
        val pageFiles = mapAsync(Dispatchers.IO, allPages) { page ->
                mutex.withLock { page to storage.exportPage(page, outputDir) }
            }.awaitAllCatching().getOrNull() ?: return

        // If an exported file is missing, the document's full share of progress (pages plus one,
        // for each icon) is counted as done. Its whole UploadInfo is then queued for retry.
        if (pageFiles.any { !it.second.exists() }) {
            AppLog.d("failed to fetch files")
            uploaders.completedSteps += (data.document.pages.size + 1) * data.info.icons.size
            uploaders.update()
            retryList.add(info)
            return
        }

        val pageRenderer = PdfPageSizeProvider(applicationContext, pageFiles)
        val failedIcons = LinkedHashSet<String>()
        // Icon-specific destinations come before the general list, so firstOrNull prefers them for
        // a given icon. Icons with no destination are skipped.
        val destinations = UploadWorkUtils.getIconDestinations(info, storage) + all_destinations

        for (icon in icons) {
            val iconDir = File(outputDir, icon)
            iconDir.mkdirs()
            var destination = destinations.firstOrNull { it.icon == icon } ?: continue
            // The override turns on transcriptions for this send only, on a copy, so the stored
            // destination is not changed.
            if (info.overrideSendTranscriptions) {
                destination = destination.copy(sendTranscriptions = true)
            }
            // Tag colours are only sent as JPG to Trello
            val useTagColors = destination.sendTags && destination.output == "Trello" &&
                destination.fileType == "JPG" && destination.tagsColor

            val sendingText = applicationContext.getString(
                R.string.notification_progress_sending,
                destination.icon,
                destination.output
            )
            uploaders.message = sendingText
            uploaders.messageRes = 0
            uploaders.update()

            val tagValues = document.tags.map { it.value }
            val filename = FilenameFormatter.validFilename(document.getSafeFilename())
            val subjectFormat = PreferenceUtils.getString(
                userPreferences.getPreferences(),
                "DEFAULT_EMAIL_SUBJECT_FORMAT_KEY",
                "Notebook Scan - [year]-[month]-[day] [time]"
            )
            // The date fields are filled from the current time, then "[Filename]" is replaced with
            // the sanitised document name.
            val subject = FilenameFormatter.applyTemplate(
                Date(),
                "",
                subjectFormat,
                FilenameFormatter::validEmailSubject
            ).replace("[Filename]", filename)
            // 0: production server, 1: development server
            val baseUrl = when (appPreferences.getEndpointEnvironment().ordinal) {
                0 -> "https://api.notebook.example/"
                1 -> "https://api-dev.notebook.example/"
                else -> throw NoWhenBranchMatchedException()
            }
            val emailUrl = baseUrl + "email/send"
            // The request is flagged when any page reports beacons.
            val hasBeacons = allPages.any { Native.getIsBeacons(it) }
            val request = UploadRequest(localUser, userClient, emailUrl, subject, hasBeacons)

            val sendTags = destination.sendTags
            // Tag values go out only if the destination sends tags. The colour is taken from the
            // first page that has one.
            val tags = tagValues.takeIf { sendTags } ?: emptyList()
            val color = if (useTagColors) {
                document.pages.firstNotNullOfOrNull { Native.getColor(it) }
            } else {
                null
            }

            // Every processor that can handle the destination runs the same open, connect,
            // per-page add and upload, then finish sequence. Once a step fails, the later steps
            // are skipped, but progress still advances and close always runs.
            for (processor in UploadWorkUtils.createUploadProcessors(
                applicationContext,
                analytics,
                iconDir,
                request,
                pageRenderer
            )) {
                if (!processor.canHandle(destination)) {
                    continue
                }
                var success = processor.open(destination)
                if (success) success = processor.connect()

                val pageCount = pageFiles.size
                // The width is log10(pageCount * 10) rounded down. For example, 50 pages gives log10(500)
                // ≈ 2.70, which rounds down to 2, so the page names run "(01)" to "(50)".
                val indexFormat = "%0" + log10(pageCount * 10f).toInt() + "d"
                pageFiles.forEachIndexed { index, (page, file) ->
                    val transcriptionEnabled = if ("Email" == processor.getName()) {
                        Native.getTranscriptionSendEmailEnabled(page)
                    } else {
                        Native.getTranscriptionSendEnabled(page)
                    }
                    val transcription = if (transcriptionEnabled) {
                        page.ocrInfo.content?.takeIf { it.isNotEmpty() }
                    } else {
                        null
                    }
                    if (success) success = processor.addPage(file, transcription)
                    // A single-page document uses the bare filename, with no index suffix.
                    val pageName = if (pageCount <= 1) {
                        filename
                    } else {
                        "$filename (${indexFormat.format(index + 1)})"
                    }
                    if (success) success = processor.uploadPage(file, transcription, pageName, tags, color)
                    uploaders.completedSteps++
                    uploaders.update()
                }
                if (success) success = processor.finish(filename, tags, color)
                uploaders.completedSteps++
                uploaders.update()
                processor.close()

                // On success the icon joins the document's stored uploaded icons. On failure the
                // processor's result becomes an error report and the icon is marked failed.
                if (success) {
                    val uploadedIcons = storage.getUploadedIcons(document).toMutableSet()
                    uploadedIcons.addAll(listOf(icon))
                    storage.setUploadedIcons(document, uploadedIcons)
                } else {
                    tracker.addReport(processor.getResult().toReport())
                    failedIcons.add(icon)
                }
            }
            // The icon's working directory is removed after all its processors have run.
            FileUtils2.deleteRecursively(iconDir)
        }

        // Only the failed icons are retried, and the other UploadInfo fields are kept.
        if (failedIcons.isNotEmpty()) {
            retryList.add(info.copy(icons = failedIcons.toSet()))
        }
        // Analytics counts icons that had a destination and did not fail.
        val sentIcons = info.icons.filter { it !in failedIcons && destinations.any { d -> d.icon == it } }.toSet()
        if (sentIcons.isNotEmpty()) {
            analytics.trackDocumentSynced(document, sentIcons)
        }
        FileUtils2.deleteRecursively(outputDir)
        // The pending flag is cleared even when some icons failed, because those icons now live in
        // the retry list.
        storage.setPendingUpload(document.id, false)
    }

    companion object {
        /**
         * Runs the whole batch and then chooses one outcome: hand failures to the user, post an
         * error notification, or post a completion notice.
         */
        private suspend fun uploadAndNotify(worker: UploadWorker, uploadInfo: List<UploadInfo>) {
            val analytics = worker.analytics
            val notificationHelper: NotificationHelper = worker.notificationHelper
            val storage = worker.storage
            val context = worker.applicationContext
            val shareDir = context.cacheDir
            // These processors get a placeholder request and are used only to check whether any of
            // them can serve the batch. If none can, the method returns without posting any
            // notification.
            val uploadProcessors = UploadWorkUtils.createUploadProcessors(
                context,
                analytics,
                File(shareDir, "uploads"),
                UploadRequest(worker.localUser, worker.userClient, "", "", false),
                PdfPageSizeProvider(context, emptyList<Any>())
            )

            if (!UploadWorkUtils.hasMatchingProcessor(uploadProcessors, uploadInfo, storage)) {
                return
            }

            // Documents that storage cannot load are dropped, along with their UploadInfo.
            val loadedDocuments = uploadInfo.mapNotNull { info ->
                storage.load(info.documentId)?.let { document ->
                    info to document
                }
            }

            val uploadData = loadedDocuments.map { (info, document) ->
                UploadData(document, info)
            }

            if (uploadData.isEmpty()) {
                return
            }

            val destinations = storage.getAllDestinations()

            val errorTracker = ErrorTracker(ErrorSource.SYNC)
            val retryList = arrayListOf<UploadInfo>()
            // The total step count is the sum over documents of icons × (pages + 1). For example,
            // 2 icons on a 3-page document give 8 steps: one per page plus one finish, for each
            // icon.
            val x = UploadClient(
                worker,
                uploadData.sumOf { it.info.icons.size * (1 + it.document.pages.size) }
            )
            for (data in uploadData) {
                worker.sendUpload(
                    data,
                    destinations,
                    retryList,
                    errorTracker,
                    x
                )
            }

            // Failures that need the user to act are handed to the uploader screen together with their retries
            var handledByUser = false
            // Each report that needs user action and has an intent takes the recoverable retries
            // for its icon out of retryList. The report's intent is queued first and the retry
            // upload after it, and the report is removed so the error notification does not show
            // it again.
            for (report in errorTracker.getReports(ErrorKind.USER_ACTION_REQUIRED)) {
                val reportIntent = report.intent ?: continue
                val recoverable = retryList.filter {
                    it.icons.contains(report.icon) && it.recoverable
                }.takeIf { it.isNotEmpty() } ?: continue
                retryList.removeAll(recoverable)
                errorTracker.removeReport(report)
                val uploadIntent = UploadWorkUtils.createUploadIntent(recoverable, false)
                UploaderActivity.enqueue(reportIntent, false)
                UploaderActivity.enqueue(uploadIntent, true)
                handledByUser = true
            }

            errorTracker.trackErrors(analytics)
            // Errors that remain after the hand-off produce an error notification. Tapping it
            // opens the home screen with the serialized report and an intent that re-queues
            // retryList.
            if (errorTracker.hasErrors()) {
                val queueIntent = UploadWorkUtils.createUploadIntent(retryList, true)
                val uploadPendingIntent = UploaderActivity.Companion::uploadPendingIntent
                val helperContext = notificationHelper.context
                val errorText = notificationHelper.getString(R.string.error_sending_notification)
                val errorColor = helperContext.getColor(R.color.scarlet)
                val title = notificationHelper.getString(R.string.notification_progress_title)
                val snackbar = notificationHelper.createNotification()
                snackbar.setColor(errorColor)
                snackbar.setSmallIcon(android.R.drawable.stat_sys_warning)
                snackbar.setContentTitle(title)
                snackbar.setContentText(errorText)
                val homeIntent = Intent(helperContext, HomeActivity::class.java)
                homeIntent.putExtra("sync_error_report", JsonFactory.toJson(errorTracker))
                homeIntent.putExtra("sync_error_intent", queueIntent)
                // A random request code gives each error notification its own PendingIntent, so
                // FLAG_UPDATE_CURRENT does not overwrite an earlier one's extras.
                snackbar.setContentIntent(
                    PendingIntent.getActivity(
                        helperContext,
                        Random.nextInt(65536),
                        homeIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                snackbar.setAutoCancel(true)
                val notificationId = NotificationHelper.ERROR_NOTIFICATION_IDS.random()

                // A retry action is offered only for these error kinds. The notification id is
                // placed in the queue intent so that a retry can dismiss this notification.
                if (errorTracker.hasErrors(ErrorKind.TIMEOUT, ErrorKind.MAX_SIZE_REACHED, ErrorKind.USER_ACTION_REQUIRED)) {
                    queueIntent.putExtra("cancelNotification", notificationId)
                    val retryIntent = uploadPendingIntent(helperContext, Random.nextInt(65536), queueIntent)
                    val retryString = notificationHelper.getString(R.string.retry)
                    snackbar.addAction(
                        NotificationCompat.Action.Builder(null as IconCompat?, retryString, retryIntent).build()
                    )
                }

                // A message shared by all reports replaces the generic text
                val commonMessage = errorTracker.getReports()
                    .map { it.getMessage(helperContext) }
                    .reduceOrNull<String?, String?> { acc, message -> if (acc == message) acc else null }
                // The reduce keeps a value only while every element equals it: messages A, A give
                // A, and A, B give null. A single report gives its own message.
                if (commonMessage != null) {
                    snackbar.setContentText(commonMessage)
                }

                // An icon shared by all reports is shown as the large icon
                val commonIcon = errorTracker.getReports()
                    .map { it.icon }
                    .reduceOrNull<String?, String?> { acc, icon -> if (acc == icon) acc else null }
                // The bitmap is decoded from the icon's drawable resource only when it is not
                // already cached, and a resource id of 0 or less means no large icon.
                if (commonIcon != null) {
                    var bitmap: Bitmap? = notificationHelper.iconCache[commonIcon]
                    if (bitmap == null) {
                        val iconRes = AppUtils.getIconResource(commonIcon)
                        val drawable = if (iconRes > 0) ContextCompat.getDrawable(helperContext, iconRes) else null
                        bitmap = drawable?.toBitmap()
                        if (bitmap != null) {
                            notificationHelper.iconCache[commonIcon] = bitmap
                        }
                    }
                    snackbar.setLargeIcon(bitmap)
                }

                notificationHelper.notify(notificationId, snackbar.build())
                // Any earlier completion notice with id 2001 is removed, so it does not sit next
                // to the error.
                NotificationManagerCompat.from(helperContext).cancel(2001)
            } else if (!handledByUser) {
                val completedText = notificationHelper.getString(R.string.notification_progress_completed)
                val helperContext = notificationHelper.context
                val completedColor = helperContext.getColor(R.color.primary_brand_400)
                val title = notificationHelper.getString(R.string.notification_progress_title)
                val builder = notificationHelper.createNotification()
                builder.setColor(completedColor)
                builder.setSmallIcon(android.R.drawable.stat_sys_upload_done)
                builder.setContentTitle(title)
                builder.setContentText(completedText)
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        helperContext,
                        0,
                        Intent(),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
                builder.setAutoCancel(true)
                notificationHelper.notify(2001, builder.build())
            }
        }
    }
}
