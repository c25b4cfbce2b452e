/*
 * Runs text recognition over note pages and writes the results back through the page store. There
 * are two paths: one asks a text recognizer for each page in parallel, the other uploads page
 * images to cloud storage and then posts a form describing them to a scans/transcribe endpoint.
 * ocrPages drops pages that are already done and picks the path. The upload path splits the work
 * into chunks; each chunk copies files to a cache folder, uploads them under a shared lock,
 * requests transcription with retries and applies the responses. Timings are summed into a
 * TranscriptionResult, failures are wrapped in OCRException with the timings measured so far, and
 * every stage reports progress through nested (done, total) callbacks.
 */
package unnamed

import android.content.Context

import com.rb.rocketbook.common.Native
import com.rb.rocketbook.api.ChatGPT
import unnamed.UserSession.UserNotLoggedInException
import com.rb.rocketbook.model.serverResponses.DeleteQuery
import com.rb.rocketbook.ocr.OCRException
import com.rb.rocketbook.ocr.model.OCRPageMetadata
import com.rb.rocketbook.ocr.model.OCRResponse
import com.rb.rocketbook.store.model.OCRInfo.Companion.toOcrInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.util.WebUtil
import com.rb.rocketbook.util.WebUtil.HttpException

import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.floor
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import okhttp3.FormBody

class OcrManager(
    context: Context,
    val apiEnvironment: AppPreferences,
    val userSession: UserSession,
    val httpClientProvider: BearerTokenAuthenticator,
    storageConfig: FirebaseSessionAuthenticator,
    val pageStore: DestinationStore,
    val callbackHandler: ChatGPT
) {
    /**
     * Download and upload retries are capped at 20 seconds and single operations at 5 seconds, so
     * a stalled transfer fails instead of holding uploadLock for a long time.
     */
    val cloudStorage = StorageRepository("gs://ocr-vision.example", storageConfig, true).apply {
        storageInstance.setMaxDownloadRetryTimeMillis((20 * 1000).toLong())
        storageInstance.setMaxUploadRetryTimeMillis((20 * 1000).toLong())
        setMaxOperationRetryTimeMillis((5 * 1000).toLong())
        setMaxOperationRetryTimeMillis((5 * 1000).toLong())
    }

    /**
     * Serializes uploadFiles, so concurrent batches on this instance upload one after another
     * rather than interleaving.
     */
    val uploadLock: Mutex = Mutex()
    /**
     * Page files are copied here, named by page id plus extension, before upload; processOcrBatch
     * deletes them once the upload attempt ends, whether or not it succeeded.
     */
    val ocrCacheDir = File(context.cacheDir, "ocr")

    /**
     * Fails at once if no user is logged in; otherwise posts the user's object id to the
     * deleteByUser endpoint and returns only success or failure, since the response body is
     * ignored.
     */
    suspend fun deleteUserScans(): Result<Unit> {
        if (!userSession.isLoggedIn()) {
            return Result.failure(UserNotLoggedInException())
        }
        val payload = WebUtil.toJsonBody(DeleteQuery(userSession.getObjectId()))
        // The base URL follows the endpoint environment chosen in the app preferences;
        // requestTranscription uses the same choice.
        val baseUrl = when (apiEnvironment.getEndpointEnvironment()) {
            EndpointEnvironment.PRODUCTION -> "https://api.notes.example/"
            EndpointEnvironment.STAGING -> "https://api-dev.notes.example/"
        }
        val request = WebUtil.postToUrl(baseUrl.plus("scans/deleteByUser"), content = payload)
        return WebUtil.executeWithDnsFallback(
            request,
            httpClientProvider.client
        ) { _, _ -> }
    }

    /**
     * keepTextOnly defaults to true when the "ocrAi" preference contains "chatgpt", which sends
     * pages down the per-page AI path instead of the upload path.
     */
    suspend fun ocrPages(
        pages: List<Page>,
        keepLayout: Boolean = false,
        keepText: Boolean = false,
        keepTextOnly: Boolean = (userSession.settings.preferences.getString("ocrAi", null) ?: "").contains("chatgpt"),
        updateProgress: suspend (Int, Int) -> Unit = { _, _ -> }
    ): Result<TranscriptionResult> {
        // Pages that still miss content, or a title / tag that was asked for
        val availablePages = pages.filterNot { page ->
            page.ocrInfo.content != null &&
                (page.ocrInfo.title != null || !keepLayout) &&
                (page.ocrInfo.tag != null || !keepText)
        }
        // These pages count as already done: with 10 pages of which 3 are complete, progress
        // starts at 3/10, and each later report adds 3 to the inner count.
        val availablePlaceholders = pages.size - availablePages.size

        updateProgress(availablePlaceholders, pages.size)

        // When nothing is left, progress has already reached pages.size, so an empty result is
        // returned without any network call.
        if (availablePages.isEmpty()) {
            return Result.success(TranscriptionResult())
        }
        val callback: suspend (Int, Int) -> Unit = { done, _ ->
            updateProgress(availablePlaceholders + done, pages.size)
        }
        return if (keepTextOnly) {
            transcribeWithAi(availablePages, keepLayout, keepText, callback)
        } else {
            processInChunks(availablePages, keepLayout, keepText, callback)
        }
    }

    suspend fun processOcrBatch(
        pages: List<Page>,
        keepLayout: Boolean,
        keepText: Boolean,
        onProgress: suspend (Int, Int) -> Unit
    ): Result<TranscriptionResult> {
        // Needs a logged-in user because the form carries the user's object id and email.
        if (!userSession.isLoggedIn()) {
            return Result.failure(UserNotLoggedInException())
        }
        val size = pages.size
        val startTime = System.currentTimeMillis()
        // If the combined copy result yields no list, the batch stops with a CancellationException
        // failure before anything is uploaded.
        val pageFiles = mapAsync(Dispatchers.IO, pages) { page ->
            val source = pageStore.getPageFile(page)
            FileUtils2.createDirectories(ocrCacheDir)
            source.copyTo(File(ocrCacheDir, page.id.toString() + FileUtils2.getExtension(source)), overwrite = true)
        }.awaitAllCatching().getOrNull()
            ?: return Result.failure(CancellationException())

        val formBuilder = FormBody.Builder()
        formBuilder.add("userId", userSession.getObjectIdOrUnknown())
        formBuilder.add("email", userSession.getEmail() ?: "unknown")
        formBuilder.add("searchable", "true")
        formBuilder.add("os", "android")
        formBuilder.add("ocrPageTitle", if (keepLayout) "true" else "false")
        formBuilder.add("originalFilenames", JsonFactory.toJson(pageFiles.map { it.name }))
        // The filename is rebuilt exactly as in the copy step so the size read from the cache file
        // matches the uploaded file; this must run before the files are deleted after upload.
        val metadata = pages.map { page ->
            val file = pageStore.getPageFile(page)
            val filename = page.id.toString() + FileUtils2.getExtension(file)
            val bookVersion = Native.getBookVersion(page)
            val pageType = Native.getPageType(page)
            val pageNumber = Native.getPageNumber(page)
            FileUtils2.createDirectories(ocrCacheDir)
            val fileSize = File(ocrCacheDir, filename).length()
            val crop = Native.getTitleArea(page)
            val rect = Native.getSmartTagRect(page)
            OCRPageMetadata(filename, bookVersion, pageType, pageNumber, fileSize, crop, rect)
        }
        formBuilder.add("scansMetadata", JsonFactory.toJson(metadata))
        val body = formBuilder.build()

        val progressCounter = AtomicInteger(0)
        // Progress is split into two halves. Upload calls pass done = 1..n with the counter at 0;
        // after the upload the counter is n, and each applied page adds 1. With 4 pages, upload
        // reports 0, 1, 1, 2 and the apply phase reports 2, 3, 3, 4, so the total stays at size.
        val step: suspend (Int, Int) -> Unit = { done, _ -> onProgress((progressCounter.get() + done) / 2, size) }
        val uploadStart = System.currentTimeMillis()
        val uploadResult = uploadFiles(pageFiles, step)
        pageFiles.forEach { it.delete() }
        progressCounter.addAndGet(pageFiles.size)
        val uploadSeconds = (System.currentTimeMillis() - uploadStart)
            .toDuration(DurationUnit.MILLISECONDS).toDouble(DurationUnit.SECONDS)
        // An upload failure is reported with a transcribe time of 0 because no transcription
        // request was made.
        uploadResult.exceptionOrNull()?.let { throwable ->
            val elapsedSeconds = (System.currentTimeMillis() - startTime)
                .toDuration(DurationUnit.MILLISECONDS).toDouble(DurationUnit.SECONDS)
            return Result.failure(OCRException(size, elapsedSeconds, uploadSeconds, 0.0, throwable))
        }

        val transcribeStart = System.currentTimeMillis()
        // Starts at attempt 0, so up to four requests can be sent.
        val transcription = transcribeWithRetry(body, 0)
        val totalSeconds = (System.currentTimeMillis() - startTime)
            .toDuration(DurationUnit.MILLISECONDS).toDouble(DurationUnit.SECONDS)
        val transcribeSeconds = (System.currentTimeMillis() - transcribeStart)
            .toDuration(DurationUnit.MILLISECONDS).toDouble(DurationUnit.SECONDS)
        transcription.exceptionOrNull()?.let { throwable ->
            return Result.failure(OCRException(size, totalSeconds, uploadSeconds, transcribeSeconds, throwable))
        }
        val ocrResponses = transcription.getOrNull()
            ?: return Result.failure(
                OCRException(size, totalSeconds, uploadSeconds, transcribeSeconds, RuntimeException("result is null"))
            )

        // Responses are matched to pages by a filename that starts with the page id. Pages with no
        // matching response are left unchanged and do not advance progress.
        for (page in pages) {
            val response = ocrResponses.find { it.originalFilename?.startsWith(page.id.toString()) == true } ?: continue
            pageStore.updatePage(page) { it.applyOcrResponse(response.toOcrInfo(), keepLayout, keepText) }
            progressCounter.incrementAndGet()
            step(0, 0)
        }

        // Tag ids are taken before getOrCreateTag runs, so the flag is true only when at least one
        // returned tag was not already in the store.
        val smartTagsCreated = if (keepText) {
            val existingTagIds = pageStore.getTags().map { it.id }
            val tags = ocrResponses.mapNotNull { it.smartTag }
                .filter { it.length > 0 }
                .mapNotNull { pageStore.getOrCreateTag(it) }
            tags.any { !existingTagIds.contains(it.id) }
        } else {
            false
        }
        return Result.success(
            TranscriptionResult(size, totalSeconds, uploadSeconds, transcribeSeconds, smartTagsCreated)
        )
    }

    /**
     * Every page is recognized concurrently on the default dispatcher, and each successful page is
     * written to the store as soon as its own result arrives. Upload time is reported as 0, and
     * both total and transcribe time are the whole elapsed time.
     */
    suspend fun transcribeWithAi(
        pages: List<Page>,
        keepLayout: Boolean,
        keepText: Boolean,
        onProgress: suspend (Int, Int) -> Unit
    ): Result<TranscriptionResult> {
        val startTime = System.currentTimeMillis()
        val processed = AtomicInteger(0)
        // Filled from parallel coroutines, so every add is made inside a synchronized block on the
        // list.
        val smartTags = ArrayList<String>()
        val pageResults = mapAsync(Dispatchers.Default, pages) { page ->
            callbackHandler.recognizeText(pageStore, page, keepLayout, keepText).map { response ->
                pageStore.updatePage(page) { it.applyOcrResponse(response, keepLayout, keepText) }
                response.tag?.let { tag -> synchronized(smartTags) { smartTags.add(tag) } }
                onProgress(processed.incrementAndGet(), pages.size)
            }
        }.awaitAll()
        val combined = pageResults.combine(Unit)

        val smartTagsCreated = if (keepText) {
            val existingTagIds = pageStore.getTags().map { it.id }
            val tags = smartTags.filter { it.length > 0 }.mapNotNull { pageStore.getOrCreateTag(it) }
            tags.any { !existingTagIds.contains(it.id) }
        } else {
            false
        }

        val seconds = (System.currentTimeMillis() - startTime)
            .toDuration(DurationUnit.MILLISECONDS).toDouble(DurationUnit.SECONDS)
        val size = pages.size
        val result = TranscriptionResult(size, seconds, 0.0, seconds, smartTagsCreated)
        // Pages that succeeded stay updated even when the combined result is a failure; in that
        // case the timing is wrapped in an OCRException.
        if (combined.isSuccess) {
            return Result.success(result)
        }
        val throwable = combined.exceptionOrNull()
        return Result.failure(OCRException(size, seconds, 0.0, seconds, throwable ?: RuntimeException("unknown")))
    }

    suspend fun transcribeWithRetry(
        requestBody: FormBody,
        attemptCount: Int,
    ): Result<List<OCRResponse>?> {
        AppLog.log("transcribing for OCR ($attemptCount)")
        val result = requestTranscription(requestBody)
        val throwable = result.exceptionOrNull()
        // Results are returned unchanged on success, on any non-HTTP error and once attempt 3 has
        // been made.
        if (throwable == null || attemptCount >= 3 || throwable !is HttpException) {
            return result
        }
        val nextAttempt = attemptCount + 1
        val status = throwable.code
        // Only server errors are retried, with a growing delay
        if (status != 500 && status != 503) {
            return result
        }
        // Waits 2n-1 seconds before attempt n, that is 1, 3 and 5 seconds, so at most 9 seconds
        // are spent waiting over the three retries.
        val backoff = (nextAttempt * 2 - 1).toDuration(DurationUnit.SECONDS)
        AppLog.log("re-trying transcribe for OCR in $backoff ($nextAttempt)")
        delay(backoff)
        return transcribeWithRetry(requestBody, nextAttempt)
    }

    suspend fun requestTranscription(requestBody: FormBody): Result<List<OCRResponse>?> {
        val baseUrl = when (apiEnvironment.getEndpointEnvironment()) {
            EndpointEnvironment.PRODUCTION -> "https://api.notes.example/"
            EndpointEnvironment.STAGING -> "https://api-dev.notes.example/"
        }
        val request = WebUtil.postToUrl(baseUrl.plus("scans/transcribe"), content = requestBody)
        // A successful body is parsed as a JSON list of OCRResponse using the list type token.
        return WebUtil.executeWithDnsFallback(
            request,
            httpClientProvider.client
        ) { _, responseBody -> JsonFactory.create(false).fromJson<List<OCRResponse>>(responseBody.reader(), OcrResponseListTypeToken().type) }
    }

    /**
     * Pages are processed one chunk after another, never in parallel, and processing stops at the
     * first chunk that fails.
     */
    suspend fun processInChunks(
        pagesToProcess: List<Page>,
        keepLayout: Boolean,
        keepText: Boolean,
        onProgress: suspend (Int, Int) -> Unit
    ): Result<TranscriptionResult> {
        // Roughly 16 pages per chunk; the remainder is spread over the first chunks
        val numChunks = (pagesToProcess.size / 16.0f).roundToInt().coerceAtLeast(1)
        // Example with 40 pages: 40/16 = 2.5 rounds to 3 chunks, chunkSize is floor(40/3) = 13 and
        // remainder is 1. Fewer than 24 pages round to a single chunk.
        val chunkSize = floor(pagesToProcess.size.toFloat() / numChunks).toInt()
        val remainder = pagesToProcess.size - chunkSize * numChunks
        val chunks = mutableListOf<List<Page>>()
        val totalProcessed = AtomicInteger(0)
        val chunkProgress: suspend (Int, Int) -> Unit = { done, _ ->
            onProgress(totalProcessed.get() + done, pagesToProcess.size)
        }
        for (chunkIndex in 0 until numChunks) {
            // The first remainder chunks each take one extra page, which moves later start indices
            // by up to remainder. With 40 pages the ranges are 0..14, 14..27 and 27..40.
            val startIndex = min(remainder, chunkIndex) + chunkIndex * chunkSize
            val endIndex = startIndex + chunkSize + if (chunkIndex < remainder) 1 else 0
            chunks.add(pagesToProcess.subList(startIndex, endIndex))
        }
        var result: Result<TranscriptionResult> = Result.success(TranscriptionResult())
        for (chunk in chunks) {
            val chunkResult = processOcrBatch(chunk, keepLayout, keepText, chunkProgress)
            // Successes are combined by adding counts and times, and the new-tag flags are joined
            // with OR.
            result = if (result.isSuccess && chunkResult.isSuccess) {
                val total = result.getOrNull() ?: TranscriptionResult()
                val part = chunkResult.getOrNull() ?: TranscriptionResult()
                Result.success(
                    TranscriptionResult(
                        total.pageCount + part.pageCount,
                        total.totalSeconds + part.totalSeconds,
                        total.uploadSeconds + part.uploadSeconds,
                        total.transcribeSeconds + part.transcribeSeconds,
                        total.newTagsCreated || part.newTagsCreated
                    )
                )
            } else if (result.isFailure) {
                Result.failure(mergeOcrExceptions(ocrExceptionOf(result), ocrExceptionOf(chunkResult)))
            } else {
                Result.failure(mergeOcrExceptions(ocrExceptionOf(chunkResult), ocrExceptionOf(result)))
            }
            // Done pages are counted before any failure return, so progress reported by the next
            // chunk starts after every earlier page.
            totalProcessed.addAndGet(chunk.size)
            if (result.isFailure) {
                return result
            }
        }
        return result
    }

    /**
     * Runs on the IO dispatcher while holding uploadLock.
     */
    suspend fun uploadFiles(
        files: List<File>,
        onProgress: suspend (Int, Int) -> Unit
    ): Result<Unit> {
        return withContext(Dispatchers.IO) {
            uploadLock.withLock {
                // The first failed upload ends the loop, leaves the remaining files unsent and
                // becomes the returned failure.
                runCatching {
                    files.forEachIndexed { index, file ->
                        cloudStorage.upload(file.name, file, null).getOrThrow()
                        // Progress is reported only after a file finishes uploading, so done runs
                        // from 1 to files.size.
                        onProgress(index + 1, files.size)
                    }
                }
            }
        }
    }
}
