/*
 * Runs a developer stress test that first clears images and collects every page of every document
 * across all locations. It then loads each page's bitmaps in shuffled order using sixteen
 * concurrent workers and updates a progress display after each page. At the end it clears the
 * images again.
 */
package unnamed

import com.rb.rocketbook.ui.home.test.DeveloperFragment
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun DeveloperFragment.StressTestCoroutine() {
    BaseBusyFragment.showSnackbar(this, "Deleting images...")
    dataProvider.deleteImages()

    BaseBusyFragment.showSnackbar(this, "Loading pages...")
    val pages = dataProvider.loadAllLocations()
        .asSequence()
        .flatMap { location -> location.documents }
        .flatMap { document -> document.pages }
        .toList()
        .toMutableList()

    // Shuffling keeps the load order from following the storage order.
    Collections.shuffle(pages)

    val total = pages.size
    val progress = AtomicInteger(0)

    fun report() {
        val fraction = progress.get().toFloat() / total
        navController.showProgress(
            "Stress test...",
            "${progress.get()} / $total",
            fraction
        )
    }

    report()

    // Sixteen workers take pages from a shared index until all of them are loaded
    val queue = pages.toList()
    val nextIndex = AtomicInteger(0)
    // withContext returns only after all its child coroutines finish, so awaitAll below just
    // collects results that are already complete.
    val workers = withContext(Dispatchers.Default) {
        (0 until 16).map {
            async {
                while (true) {
                    // getAndIncrement gives each index to exactly one worker. With 40 pages,
                    // indices 0 to 39 are loaded once each, and each worker stops at its first
                    // index of 40 or higher.
                    val index = nextIndex.getAndIncrement()
                    if (index >= queue.size) break
                    dataProvider.loadBitmaps(listOf(queue[index]))
                    progress.incrementAndGet()
                    report()
                }
            }
        }
    }
    workers.awaitAll()

    BaseBusyFragment.showSnackbar(this, "Cleaning up...")
    dataProvider.deleteImages()

    // The short pause happens only when pages were actually loaded.
    if (total > 0) {
        delay(0.5.seconds)
    }
}
