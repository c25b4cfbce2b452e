package unnamed

import com.rb.rocketbook.common.Native
import com.rb.rocketbook.store.model.Corners
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.store.model.ScanMode.Companion.location
import com.rb.rocketbook.ui.scan.ScanActivity
import java.io.File

suspend fun ScanActivity.scanPages(
    render: ScanResult,
    scanMode: ScanMode,
    keysetId: Int,
    sync: Boolean
) : List<Page> {
    // Read before rendering, so it sees only pages that already existed. It is null when there are
    // no loose pages.
    val before = dataProvider().getSourceFor(scanMode.location).openDocument().maxByOrNull { it.created }

    processor.renderPages(dataProvider(), render, scanMode, keysetId)

    Native.flushRocketBookPages()

    var scannedPages = render.savedPages ?: emptyList()

    // Without pages, the sync, the book versions, the signup choice and the scan count are all
    // skipped.
    if (scannedPages.isEmpty()) return scannedPages

    if (scanMode == ScanMode.SNAPCAST) {
        // Snapcast syncs only the first page. Other modes persist pages only when sync is true.
        scannedPages.firstOrNull()?.let { runTask(true, SnapcastSyncJob(this, it)) }
    } else {
        if (sync) {
            scannedPages = persistPages(before, scannedPages)
            // Later steps and render see the persisted pages.
            render.savedPages = scannedPages
        }

        // The first commit moved the pages here with syncLocation(documentSyncViewModel.resolveLocation()),
        // a member that exists nowhere; the built scan keeps them loose for the quick check and the
        // review, whose "Store scans" moves them to documentSyncViewModel.resolveLocation() (README).
    }

    val bookVersions = scannedPages.map { Native.getBookVersion(it) }

    val currentUser = userSession().getCurrentUser()

    if (currentUser != null && ParseUserHelper.addBookVersions(currentUser, bookVersions.toMutableList())) {
        val tracker = getAnalytics()
        val properties = AnalyticsEvent()
        tracker.addBookVersionProperties(properties)
        tracker.setUserProfile(properties)
    }

    SignupFlowStore(this).saveSignupChoice(currentUser, SignupChoice.FIRST_SCAN)

    val preferences = appPreferences()
    // For example, 3 earlier scans plus 2 pages gives 5.
    preferences.edit().putLong("number_of_scans", preferences.getLong("number_of_scans", 0L) + scannedPages.size).apply()

    return scannedPages
}

/**
 * Planner stitching (the scan setting "Stitch the two halves of a planner spread into one page"):
 * a page whose other half is [before], the newest loose page taken before it, gets both halves'
 * images in one, in the spread's order, and is marked stitched; the other half's loose page goes.
 * Other pages stay as they are.
 */
suspend fun ScanActivity.persistPages(before: Page?, pages: List<Page>): List<Page> {
    val store = dataProvider()
    return pages.map { page ->
        if (before == null || Native.getStitchingOtherPageEncodedVersion(page) != before.metadata.encodedVersion) return@map page
        val (left, right) = if (Native.getStitchingPageOrder(page) == 0) page to before else before to page
        // the page's own image and its processed copy
        listOf(false, true).forEach { processed ->
            val file = store.configStore.getImageFile(page.filename, processed)
            val stitched = File(file.path + ".stitched")
            Native.stitchImages(store.configStore.getImageFile(left.filename, processed).path,
                store.configStore.getImageFile(right.filename, processed).path, stitched.path, 90)
            if (stitched.exists()) stitched.renameTo(file)
        }
        store.deletePages(listOf(before))
        page.copy(metadata = page.metadata.copy(stitchedCorners = Corners.empty)).also { store.updatePages(listOf(it)) }
    }
}
