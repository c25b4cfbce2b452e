/*
 * Refreshes loose-merge state for a HistoryFragment. It collects the Location.LOOSE_MERGE
 * locations from the fragment's storage and resets the multi-scan selector when none are found. It
 * then fetches the loose-merge documents. Storage must be a DestinationStore, or the cast throws.
 */
package unnamed

import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.home.history.HistoryFragment
import kotlinx.coroutines.withContext

class HistoryRefresher(
    private val mode: Int,
    private val fragment: HistoryFragment
) {
    suspend fun run() {
        if (mode == 0) {
            // Mode 0 runs this work on Dispatchers.Default, and any other mode runs it in the
            // caller's coroutine context.
            withContext(kotlinx.coroutines.Dispatchers.Default) {
                val looseMerge = (fragment.storage as DestinationStore).collectLocations(Location.LOOSE_MERGE)

                if (looseMerge.isEmpty()) {
                    fragment.multiScanSelector.reset()
                }

                (fragment.storage as DestinationStore).fetchLooseMergeDocuments()
            }
        } else {
            val looseMerge = (fragment.storage as DestinationStore).collectLocations(Location.LOOSE_MERGE)

            if (looseMerge.isEmpty()) {
                fragment.multiScanSelector.reset()
            }

            (fragment.storage as DestinationStore).fetchLooseMergeDocuments()
        }
    }
}
