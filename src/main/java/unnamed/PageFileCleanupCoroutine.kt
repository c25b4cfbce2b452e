/*
 * Runs store work for one page. processImage passes the page and an optional cache file to the
 * store. cleanup asks the store to ensure the page file exists, but only when the cache file is
 * missing.
 */
package unnamed

import com.rb.rocketbook.store.model.Page
import java.io.File

class PageFileCleanupCoroutine(
    private val store: DestinationStore,
    private val page: Page,
    private val cacheFile: File?,
) {
    constructor(store: DestinationStore, page: Page) : this(store, page, null)

    suspend fun processImage() {
        store.processImageFile(this.page, cacheFile)
    }

    suspend fun cleanup() {
        val cacheFile = this.store.getPageCacheFile(this.page)

        // An existing cache file ends the call early, with no store work.
        if (cacheFile.exists()) {
            return
        }

        this.store.ensurePageFile(page)

        // Observers are told only when the file now exists
        if (cacheFile.exists()) {
            store.observers.notifyUpdated(updated = setOf(page.id))
        }
    }
}
