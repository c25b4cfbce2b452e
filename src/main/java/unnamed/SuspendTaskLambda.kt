/*
 * Unrelated suspend helpers that each forward to a store, fragment, document or file source; none
 * of them keeps state of its own.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.home.test.DeveloperFragment

suspend fun closeCollectors(store: ev1) {
    store.decrementCollectors()
}

suspend fun showDuplicateResult(fragment: DeveloperFragment) {
    val localCount = fragment.documentStore().totalSize(Location.LOCAL)

    // Only local scans are counted; a zero count shows a message dialog instead of the hint
    // dialog.
    if (localCount == 0L) {
        BigNumber.createStringPairFragment(
            "No scans to duplicate",
            "There are no scans to duplicate (local scans only)."
        ).showOn(fragment, true)
    } else {
        HintTextFragment().apply {
            val args = BundleFactory(null, DispatchFunction2(1)).build()
            configure(fragment.dialogTarget, args)
        }.showOn(fragment, true)
    }
}

/**
 * The index is clamped first, so -3 gives the first page and 10 on a four-page document gives the
 * last; with no pages, coerceIn throws on the empty range.
 */
suspend fun pageAt(document: Document, index: Int): Page? =
    document.pages.getOrNull(index.coerceIn(0 until document.pages.size))

suspend fun scalePreview(zoom: Int, preview: PreviewLayoutInfo): PreviewLayoutInfo {
    val x = zoom.toFloat()
    // Height is the zoom divided by the width/height ratio: zoom 200 on a 400 by 100 preview gives
    // 200 by 50.
    return PreviewLayoutInfo(x, x / (preview.width / preview.height))
}

suspend fun readFile(source: FileSource): Any? = source.readFile()
