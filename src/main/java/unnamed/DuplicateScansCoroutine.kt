/*
 * Fills the scan store with copies of existing local scans for testing from the developer screen.
 * duplicateScans loads the local scans and stops with a dialog when there are none. Otherwise it
 * runs a DocumentDuplicator over indices 0 until count on the computation dispatcher, at most 16
 * at a time, and waits for every job before switching the mode to FULL. One AtomicLong of
 * completed copies is shared with the duplicator, and updateProgress turns it into the percentage
 * shown.
 */
package unnamed

import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.home.test.DeveloperFragment
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class DuplicateScansCoroutine {

    companion object {

        suspend fun DeveloperFragment.duplicateScans(count: Long) {
            showSnackbar("Loading scans...")
            val dataProvider = dataProvider
            val locations = arrayOf(Location.LOCAL)

            // Only scans stored locally are collected.
            val localDocs = (dataProvider as ScanStore).collectLocations(locations)

            if (localDocs.isEmpty()) {
                val fragment = MessageDialogFragment.createStringPairFragment(
                    "No scans to duplicate",
                    "There are no scans to duplicate (local scans only).",
                )
                fragment.showInChildManager(this, true)
                return
            }

            val completed = AtomicLong(0L)
            // Shows 0% before any copy starts.
            updateProgress(completed, count, this)

            val dispatcher = DispatcherProvider.computation
            val range = 0L until count
            val duplicator = DocumentDuplicator(localDocs, this@duplicateScans, completed, count, null)
            // Runs the duplicator over every index with at most 16 copies in flight.
            val indices = range.toList()
            val counter = AtomicInteger(0)
            val limiter = createLimiter(0, 16)
            val worker = ParallelWorker(null, indices, counter, duplicator)
            val jobs = switchContext(dispatcher, LimitedRunner(limiter, worker, null, 1)) as Collection<*>
            jobs.joinEach()

            modeController.value.setMode(UpdateMode.FULL)
        }

        fun updateProgress(completed: AtomicLong, count: Long, fragment: DeveloperFragment) {
            // Example: 250 of 2000 done gives 0.125, shown as "12.5%"; 37 of 100 gives "37%".
            val fraction = completed.get().toFloat() / count
            val percent =
                if (count >= 1000L && !(fraction >= 1.0f)) {
                    String.format("%.1f%%", 100.0f * fraction)
                } else {
                    String.format("%.0f%%", 100.0f * fraction)
                }
            fragment.navController.showProgress(
                "Duplicating scans...",
                percent,
                fraction,
            )
        }

        suspend fun delayFor(unit: TimeUnit, count: Long) {
            delayMillis(unit.toMillis(count))
        }
    }
}
