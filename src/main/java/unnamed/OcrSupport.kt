package unnamed

import com.rb.rocketbook.ocr.OCRException
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope

/** Counts and times (in seconds) of one transcription run; newTagsCreated when it made a new smart tag. */
data class TranscriptionResult(
    val pageCount: Int = 0,
    val totalSeconds: Double = 0.0,
    val uploadSeconds: Double = 0.0,
    val transcribeSeconds: Double = 0.0,
    val newTagsCreated: Boolean = false
)

/** Runs [block] for every item at once in [context]; a failed item leaves the others running. */
suspend fun <T, R> mapAsync(context: CoroutineContext, items: Iterable<T>, block: suspend CoroutineScope.(T) -> R): List<Deferred<R>> =
    supervisorScope { items.map { async(context) { block(it) } } }

/** All values, or the first failure (cancellation is thrown on). */
suspend fun <T> List<Deferred<T>>.awaitAllCatching(): Result<List<T>> =
    runCatching { awaitAll() }.onFailure { if (it is CancellationException) throw it }

/** [value] when every result succeeded, else the first failure. */
fun <T> List<Result<*>>.combine(value: T): Result<T> =
    firstOrNull { it.isFailure }?.let { Result.failure(it.exceptionOrNull()!!) } ?: Result.success(value)

/** The OCRException of a failed run (another failure is wrapped); null for a success. */
fun ocrExceptionOf(result: Result<TranscriptionResult>): OCRException? =
    result.exceptionOrNull()?.let { it as? OCRException ?: OCRException(0, 0.0, 0.0, 0.0, it) }

/** One failure for two runs: pages and times add up, the cause is the first one's. */
fun mergeOcrExceptions(first: OCRException?, second: OCRException?): OCRException = when {
    first == null -> second!!
    second == null -> first
    else -> OCRException(
        first.code + second.code, first.elapsed + second.elapsed, first.startTime + second.startTime,
        first.endTime + second.endTime, first.cause ?: second
    )
}

/** The page with the recognised text; the title and the smart tag are taken only when asked for. */
fun Page.applyOcrResponse(info: OCRInfo, keepLayout: Boolean, keepText: Boolean): Page = copy(
    ocrInfo = OCRInfo(
        title = if (keepLayout) info.title else ocrInfo.title,
        content = info.content,
        tag = if (keepText) info.tag else ocrInfo.tag
    )
)

/** Stores the page as [transform] changes it. */
suspend fun DestinationStore.updatePage(page: Page, transform: (Page) -> Page) {
    val updated = transform(page)
    page.set(updated)
    updatePages(listOf(updated))
}
