/*
 * Private suspend helpers on ReviewFragment that chain loading and UI refresh, close review after
 * deletion, persist pages and send queued documents.
 */
package unnamed

import com.rb.rocketbook.ui.review.ReviewFragment

private suspend fun ReviewFragment.refreshScansAndUi() {
    loadLooseScans()
    refreshUi()
}

private suspend fun ReviewFragment.closeAfterDeletingScans() {
    val scanCount = storage.countPendingDocuments()
    // Analytics fires only for a positive pending count, while closeReview runs in every case,
    // including zero.
    if (scanCount > 0) {
        analytics.trackAllScansDeleted(scanCount, "Scans_Preview")
    }
    closeReview()
}

private suspend fun ReviewFragment.savePagesInViewModel() {
    viewModel.persistPages()
}

private suspend fun ReviewFragment.processQueuedDocuments() {
    sendDocuments(docsToExport)
}
