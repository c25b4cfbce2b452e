/*
 * Sorts pages into OCR and non-OCR lists using the page store's hasOcr check, and only when the
 * use_ocr_lists flag is on hands each list to ScanActivity.handleOcrLists.
 */
package unnamed

import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.scan.ScanActivity

class PageOcrSplitter(
    private val pages: List<Page>,
    private val activity: ScanActivity
) {

    suspend fun split() {
        val ocr = arrayListOf<Page>()
        val nonOcr = arrayListOf<Page>()

        // Each page lands in exactly one list in input order; the sorting runs even when the flag
        // is off, and the lists are then dropped.
        pages.forEach { page ->
            if ((activity.pageStore() as PageStoreImpl).hasOcr(page)) {
                ocr.add(page)
            } else {
                nonOcr.add(page)
            }
        }

        if (activity.featureFlags().isEnabled(R.string.use_ocr_lists)) {
            // Pages with OCR are passed on with true, pages without OCR with false.
            ScanActivity.handleOcrLists(activity, ocr, true)
            ScanActivity.handleOcrLists(activity, nonOcr, false)
        }
    }
}
