/*
 * Runs suspending export steps. collectFlows drains one flow of an array into a sink shared with
 * other collectors. exportPageFile returns early if the target file exists; otherwise it queues a
 * download block on the store's downloader, keyed by the name of the page's resolved "p_" file.
 */
package unnamed

import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.home.destinations.configuration.OneNoteConfigurationFragment
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow

suspend fun collectFlows(
    flows: Array<Flow<Any?>>,
    index: Int,
    remaining: AtomicInteger,
    sink: ResultSink,
) {
    // The finally block counts this collector down even when collection throws or is cancelled, so
    // the sink is still closed once the count reaches zero.
    try {
        flows[index].collect(SuspendingEmitter(sink, index))
    } finally {
        // The last collector to finish closes the shared sink
        if (remaining.decrementAndGet() == 0) {
            sink.close(null)
        }
    }
}

suspend fun exportItem(
    fragment: OneNoteConfigurationFragment,
    dc: TreeItem,
    index: Int,
    s: String,
) {
    fragment.createItem(dc, index, s)
}

suspend fun exportPageFile(
    file: File,
    hp: DestinationStore,
    page: Page,
    index: Int,
) {
    if (file.exists()) return

    val file1 = hp.configStore.resolveFile("p_" + page.uniqueFilename, false)
    val w = hp.downloader
    val name = file1.name
    w.runForKey(name, SuspendBlock(hp, file1, file, index))
}
