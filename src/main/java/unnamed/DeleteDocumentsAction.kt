/*
 * Deletes either every document of the history fragment or only the selected ones, and measures
 * and logs how long the storage deletion took. It then reports an analytics event that depends on
 * the source and clears the multi-scan selection.
 */
package unnamed

import com.rb.rocketbook.ui.home.history.HistoryFragment
import kotlin.math.ceil
import kotlin.time.DurationUnit
import kotlin.time.measureTime
import kotlin.time.toDuration
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import unnamed.AnalyticsEvent as EventProperties

class DeleteDocumentsAction(
  val fragment: HistoryFragment,
  val fromHistory: Boolean
) {

  suspend fun run() {
    // Selected documents are fetched on the IO dispatcher, while the full list is read directly
    // from the fragment.
    val scansToDelete =
      if (fromHistory) fragment.documents
      else withContext(Dispatchers.IO) { fragment.getSelectedDocuments(false) }

    // With nothing to delete, no timing or analytics is logged and the selection is left
    // untouched.
    if (scansToDelete.isEmpty()) return

    // Elapsed time rounded up to whole milliseconds.
    val deleteDurationMs = ceil(
      measureTime {
        // For example, a deletion taking 12.3 ms is logged as 13ms.
        fragment.storage.deleteDocuments(scansToDelete)
      }.toDouble(DurationUnit.MILLISECONDS)
    ).toLong().toDuration(DurationUnit.MILLISECONDS)
    AppLog.log("onDeleteConfirmed: deleteDocuments - " + deleteDurationMs)

    if (!fromHistory) {
      fragment.analytics.logEvent(
        "Delete_Multiple_Scans",
        EventProperties().apply {
          add("number_of_scans", scansToDelete.size, AnalyticsProvider.All)
        },
        AnalyticsProvider.Mixpanel
      )
    } else {
      fragment.analytics.trackAllScansDeleted(scansToDelete.size, "History")
    }

    // This is reached only if `deleteDocuments` didn't throw.
    fragment.multiScanSelector.clear()
  }
}
