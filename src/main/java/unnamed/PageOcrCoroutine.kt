/*
 * Runs OCR on one page through the callback handler. Only on success does it write the result into
 * the stored page, collect a non-empty tag when tags are force-overwritten, and report progress as
 * the next counter value against the batch size. A failure skips all three and returns the failed
 * Result.
 */
package unnamed

import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

internal suspend inline fun OcrManager.pageOcr(
    page: Page,
    enhanceText: Boolean,
    forceOverwriteTags: Boolean,
    updatedTags: ArrayList<String>,
    currentPage: AtomicInteger,
    processedPages: List<Page>,
    crossinline onProgressUpdate: suspend (Int, Int) -> Unit
): Result<Unit> =
    callbackHandler.process(storage, page, enhanceText, forceOverwriteTags).map { ocrInfo: OCRInfo ->
        (storage as DataSourceImpl).updatePage(page) {
            it.applyOcr(ocrInfo, enhanceText, forceOverwriteTags)
        }
        if (forceOverwriteTags) {
            ocrInfo.tag?.also { if (it.isNotEmpty()) updatedTags.add(it) }
        }
        onProgressUpdate(
            currentPage.incrementAndGet(),
            processedPages.size
        )
    }
