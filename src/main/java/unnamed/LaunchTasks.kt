package unnamed

import com.rb.rocketbook.ui.preview.PreviewFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a block for a coroutine scope. The callbacks are notified only when that block runs.
 */
fun NetworkStateMonitor.notifyCallbacksTask(isOffline: Boolean): suspend CoroutineScope.() -> Unit = {
    notifyCallbacks(isOffline)
}

// Runs OCR on all pages of the document or only on the current page
fun PreviewFragment.runOcrForDocument(allPages: Boolean): suspend CoroutineScope.() -> Unit = {
    documentViewModel.currentDocument()?.let { document ->
        runOcr(if (allPages) document.pages else listOf(getCurrentPage()))
    }
}
