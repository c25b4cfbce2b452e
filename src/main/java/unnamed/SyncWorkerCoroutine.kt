/*
 * Applies one sync step to a page list: index 0 removes the pages remotely, 1 removes them
 * locally, and any other index updates them in storage.
 */
package unnamed

import com.rb.rocketbook.service.work.SyncWorker
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page

internal suspend inline fun SyncWorker.syncWorkerCoroutine(i: Int, removed: List<Page>) {
    val impl = storage as DataSourceImpl
    when (i) {
        0 -> impl.removePages(removed, Location.REMOTE, true)
        1 -> impl.removePages(removed, Location.LOCAL, true)
        else -> impl.updatePages(removed)
    }
}
