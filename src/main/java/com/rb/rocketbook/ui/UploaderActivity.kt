/*
 * Runs queued document uploads and queued intents from a screen that stays open only until the
 * shared queues are empty. Callers fill the companion's pendingUploads and pendingIntents queues,
 * then startUploaderIfQueued opens the screen. onResume starts processIntents once. It first sends
 * every queued upload through each matching upload processor, then handles intents in order,
 * pausing on an intent started for a result until intentLauncher's callback resumes the loop.
 * activeInstances lets only one instance process: later instances add their intent's upload to the
 * queue and finish at once.
 */
package com.rb.rocketbook.ui

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.service.WorkerSupportService
import com.rb.rocketbook.service.work.UploadWorkUtils
import com.rb.rocketbook.service.work.UploadWorker
import com.rb.rocketbook.store.model.Tag
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.log10
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import unnamed.AppLog
import com.rb.rocketbook.util.Email
import unnamed.AnalyticsReporter
import unnamed.AppComponent
import unnamed.AppPreferences
import unnamed.ApplicationHolder
import unnamed.BearerTokenAuthenticator
import unnamed.BusyDialogActivity
import unnamed.UploadRequest
import unnamed.UserSession
import unnamed.launch
import unnamed.DestinationStore
import unnamed.TemplateFormatter as FilenameFormatter
import com.rb.rocketbook.util.FilesCleaner
import unnamed.IntentRequest
import unnamed.PageFileCopyCoroutine
import unnamed.PdfPageSizeProvider
import unnamed.SizedPool
import unnamed.mapAsync
import unnamed.CommonUtils2.randomAlphanumeric

class UploaderActivity : BusyDialogActivity(false) {

    companion object {
        /**
         * Key under which awaitingResult is saved, so a recreated screen knows that a launched
         * intent's result is still due.
         */
        private const val KEY_UPLOADING = "uploading"

        @JvmField
        val activeInstances = AtomicInteger(0)

        @JvmField
        val pendingUploads = ArrayDeque<UploadWorker.UploadInfo>()

        @JvmField
        val pendingIntents = ArrayDeque<IntentRequest>()

        @JvmField
        val pool = SizedPool(10)

        /** Queues an intent: a service one is handed back to the upload work, any other is started for its result. */
        fun enqueue(intent: Intent, isService: Boolean) {
            synchronized(pendingIntents) {
                pendingIntents.addLast(IntentRequest(intent, isService))
            }
        }

        /** Opens this screen when uploads or intents wait for it. */
        fun startUploaderIfQueued(context: Context) {
            val queued = synchronized(pendingUploads) { pendingUploads.isNotEmpty() } ||
                synchronized(pendingIntents) { pendingIntents.isNotEmpty() }
            if (queued) {
                // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as a
                // service, start the screen.
                context.startActivity(Intent(context, UploaderActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        /** The retry of a notification: the upload intent goes back to the upload work through WorkerSupportService. */
        fun uploadPendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent {
            val serviceIntent = WorkerSupportService.createIntent(context, UploadWorker::class.java).putExtras(intent)
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // requestCode instead of keeping the old ones.
            return PendingIntent.getService(context, requestCode, serviceIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }


    private val intentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The flag is cleared before the loop resumes, so a state save after this point records no
        // pending result.
        awaitingResult = false
        launch(false) {
            processIntents()
        }
    }

    /**
     * Set once processing has started, or must not start, in this instance; compareAndSet in
     * onResume starts the loop at most once.
     */
    private val uploading = AtomicBoolean(false)

    /**
     * True while an intent launched for a result has not returned; restored on recreation so the
     * new instance waits for the callback instead of restarting the loop.
     */
    private var awaitingResult = false

    /**
     * compareAndSet makes the decrement happen once per instance, whether processIntents finishes
     * first or onDestroy runs first.
     */
    private val counted = AtomicBoolean(true)

    private fun releaseActiveInstance() {
        if (counted.compareAndSet(true, false)) activeInstances.decrementAndGet()
    }

    /** The upload being sent: the share chooser's callback reports its screen and identifier. */
    @JvmField
    var sending: UploadWorker.UploadInfo? = null

    private suspend fun uploadDocument(uploadInfo: UploadWorker.UploadInfo) {
        sending = uploadInfo
        val document = storage.load(uploadInfo.documentId) ?: return
        val pages = document.pages
        val icons = uploadInfo.icons

        // Icon-specific destinations come first, so firstOrNull below prefers them over the
        // general list for the same icon.
        val destinations = UploadWorkUtils.getIconDestinations(uploadInfo, storage) +
                storage.getAllDestinations()

        val documentBMC = File(cacheDir, "intentUploads")
        documentBMC.mkdirs()
        // A random three-character folder keeps this upload's page files apart from other uploads
        // under intentUploads.
        val documentDir = File(documentBMC, randomAlphanumeric(3))
        documentDir.mkdirs()

        // Both the upload folder and its parent are scheduled for cleanup after 12 hours.
        filesCleaner.scheduleFile(documentDir, 12.hours)
        filesCleaner.scheduleFile(File(cacheDir, "intentUploads").apply {
            mkdirs()
        }, 12.hours)

        val pageCopy = PageFileCopyCoroutine(this, documentDir, Mutex())
        val documentFiles = mapAsync(
            Dispatchers.IO,
            pages
        ) { pageCopy.run(it) }.awaitAll()
        // If any page copy is missing, the upload stops here and the document's pending-upload
        // flag is left unchanged.
        if (documentFiles.any { !it.second.exists() }) {
            AppLog.d("failed to fetch files")
            return
        }
        val pageSizeProvider = PdfPageSizeProvider(this, documentFiles)
        icons.forEach { icon ->
            val iconDir = File(documentDir, icon).apply { mkdirs() }
            // An icon without a destination is skipped, although its folder has already been
            // created.
            val iconDestination = destinations.firstOrNull { it.icon == icon } ?: return@forEach
            val destCopy = when {
                uploadInfo.overrideSendTranscriptions -> iconDestination.copy(
                    sendTranscriptions = true
                )
                else -> iconDestination
            }
            // tag colors are only sent as JPG to Trello
            val colorTags = destCopy.sendTags && destCopy.output == "Trello" &&
                    destCopy.fileType == "JPG" && destCopy.tagsColor
            val tags = document.tags.map(Tag::value)
            val uploadFilename = FilenameFormatter.validFilename(document.getSafeFilename())

            // Tags are sent only when the destination enables sendTags; otherwise processors get
            // an empty list, never null.
            val uploadTags = when {
                destCopy.sendTags -> tags
                else -> null
            } ?: emptyList()

            val color = when {
                // The color comes from the first page for which Native.getColor returns non-null;
                // if no page gives one, the color is null.
                colorTags -> document.pages.firstNotNullOfOrNull { Native.getColor(it) }
                else -> null
            }

            // Every processor that can handle the destination sends the whole document, so one
            // icon may reach several processors.
            for (activeUploader in UploadWorkUtils.createUploadProcessors(this, analytics, iconDir, UploadRequest(localUser, userClient, Email.getSendAddress(appPreferences), uploadFilename, false), pageSizeProvider)) {
                if (!activeUploader.canHandle(destCopy)) continue

                // The && chain short-circuits: after the first false step, later steps for this
                // processor are skipped, but close still runs.
                var uploadedEnough = activeUploader.open(destCopy)
                uploadedEnough = uploadedEnough && activeUploader.connect()

                val fileCount = documentFiles.size
                // Digit width is log10(fileCount * 10) rounded down, e.g. 99 pages give log10(990) ≈ 2.996,
                // so "%02d" and names "(01)" to "(99)".
                val indexFormat = "%0${log10(fileCount * 10f).toInt()}d"

                documentFiles.forEachIndexed { index, (page, file) ->
                    val content = page.ocrInfo.content
                    // An empty OCR text is passed as null, the same as no transcription.
                    val transcription = content?.takeIf { it.isNotEmpty() }

                    // set page transcription
                    uploadedEnough = uploadedEnough && activeUploader.addPage(file, transcription)

                    val pageName = when {
                        // A single page keeps the plain filename; more pages get a padded index,
                        // e.g. 12 pages give log10(120) ≈ 2.08, so "%02d" and "Name (03)".
                        fileCount <= 1 -> uploadFilename
                        else -> "$uploadFilename (${String.format(indexFormat, index + 1)})"
                    }
                    // upload the page
                    uploadedEnough = uploadedEnough &&
                            activeUploader.uploadPage(file, transcription, pageName, uploadTags, color)
                }

                uploadedEnough = uploadedEnough && activeUploader.finish(uploadFilename, uploadTags, color)

                activeUploader.close()
                if (uploadedEnough) {
                    // The icon counts as uploaded only when every step returned true; the set is
                    // read fresh, so icons recorded earlier are kept.
                    storage.setUploadedIcons(
                        document,
                        storage.getUploadedIcons(document).toMutableSet().apply {
                            addAll(listOf(icon))
                        }
                    )
                }
            }
        }
        // Reached after all icons even if a processor failed; such failures show only as icons
        // missing from the uploaded set.
        storage.setPendingUpload(document.id, false)
    }

    /**
     * Takes one upload at a time under the lock and uploads it on IO, so uploads queued meanwhile
     * are still picked up before this returns.
     */
    suspend fun processUploads() {
        while (true) {
            val next = synchronized(pendingUploads) {
                when {
                    pendingUploads.isEmpty() -> null
                    else -> pendingUploads.removeFirst()
                }
            } ?: break
            withContext(Dispatchers.IO) {
                uploadDocument(next)
            }
        }
    }

    private suspend fun processIntents() {
        // Queued documents are sent before any intent runs.
        processUploads()

        loop@ while (true) {
            val next = synchronized(pendingIntents) {
                when {
                    pendingIntents.isEmpty() -> null
                    else -> pendingIntents.removeFirst()
                }
            } ?: break@loop
            next.run {
                when {
                    isService -> {
                        // A service intent is handled inline and the loop goes on to the next
                        // intent.
                        UploadWorkUtils.handleUploadIntent(this@UploaderActivity, intent)
                    }
                    else -> {
                        // the next intent is processed once this one returns a result
                        awaitingResult = true
                        intentLauncher.launch(intent)
                        // Returning leaves the screen open; the launcher callback calls
                        // processIntents again to continue with the next intent.
                        return
                    }
                }
            }
        }
        // Reached only when both queues are empty.
        releaseActiveInstance()
        finish()
    }

    lateinit var storage: DestinationStore
    lateinit var filesCleaner: FilesCleaner
    lateinit var analytics: AnalyticsReporter
    lateinit var appPreferences: AppPreferences
    lateinit var localUser: UserSession
    lateinit var userClient: BearerTokenAuthenticator

    /** An intent that carries an upload queues it for this screen. */
    private fun handleIntent(intent: Intent, queue: Boolean) {
        // An intent without an uploadInfo extra adds nothing to the queue.
        val uploadInfo = IntentCompat.getParcelableExtra(intent, "uploadInfo", UploadWorker.UploadInfo::class.java) ?: return
        if (queue) synchronized(pendingUploads) { pendingUploads.addLast(uploadInfo) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ((application as ApplicationHolder).generatedComponent() as AppComponent).inject(this)
        super.onCreate(savedInstanceState)
        try {
            // As the log message states, the request can fail for a non-opaque activity; catching
            // it lets the screen start anyway.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (t: Throwable) {
            AppLog.error(t, "unable to request orientation for non-opaque activity")
        }
        // Reading the key with defaults false and true gives equal values only when the key is
        // stored, so a missing key leaves both flags unchanged. A stored true sets uploading, so
        // onResume starts no second loop while a result is due.
        val saved = savedInstanceState?.let(::Bundle) ?: Bundle()
        saved.getBoolean(KEY_UPLOADING, false)
            .takeIf { it == saved.getBoolean(KEY_UPLOADING, true) }
            ?.let { awaitingResult = it; uploading.set(it) }
        intent?.let {
            handleIntent(it, true)
        }

        // A later instance has already queued its upload above and leaves it to the running
        // instance; setting uploading keeps its onResume from starting a loop.
        if (activeInstances.incrementAndGet() > 1) {
            uploading.set(true)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Decremented once per instance, when processing ends or on destroy, balancing the increment
        // even for duplicate instances that finished early.
        releaseActiveInstance()
    }

    override fun onResume() {
        super.onResume()
        when {
            uploading.compareAndSet(false, true) -> launch(false) {
                processIntents()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only awaitingResult is saved; the queues live in the companion and outlast the instance.
        outState.putBoolean(KEY_UPLOADING, awaitingResult)
    }
}
