/*
 * Copies a page's stored file into a folder and returns the page paired with the destination file.
 * The shared mutex covers the exists check and copy, so concurrent callers never copy the same
 * name twice.
 */
package unnamed

import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.UploaderActivity
import java.io.File
import kotlinx.coroutines.sync.Mutex

class PageFileCopyCoroutine(
    private val activity: UploaderActivity,
    private val folder: File,
    private val lock: Mutex
) {
    suspend fun run(page: Page) = page to run {
        val file = activity.storage.getPageFile(page)
        val dest = File(folder, file.name)
        lock.lock()
        try {
            if (!dest.exists()) {
                FileUtils.copyFile(file, dest)
            }
        } finally {
            lock.unlock(null)
        }
        dest
    }
}
