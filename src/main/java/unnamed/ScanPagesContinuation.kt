package unnamed

import com.rb.rocketbook.common.Native
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.ui.scan.ScanActivity

suspend fun ScanActivity.scanPages(
    render: Render,
    scanMode: ScanMode,
    keysetId: Int,
    sync: Boolean
) : List<Page> {
    // Read before rendering, so it sees only pages that already existed. It is null when there are
    // no loose pages.
    val before = (dataSource as PageRepository).getLoosePages().maxByOrNull { it.created }

    processor.renderPages(dataSource, render, scanMode, keysetId)

    Native.flushRocketBookPages()

    var scannedPages = render.pages ?: emptyList()

    // Without pages, the sync, the book versions, the signup choice and the scan count are all
    // skipped.
    if (scannedPages.isEmpty()) return scannedPages

    if (scanMode == ScanMode.SNAPCAST) {
        // Snapcast syncs only the first page. Other modes persist pages only when sync is true.
        scannedPages.firstOrNull()?.let { startJob(true, SnapcastSyncJob(this, it, null)) }
    } else {
        if (sync) {
            scannedPages = persistPages(before, scannedPages)
            // Later steps and render see the persisted pages.
            render.pages = scannedPages
        }

        (dataSource as PageRepository).syncLocation(documentSyncViewModel.value.resolveLocation())
    }

    val bookVersions = scannedPages.map { Native.getBookVersion(it) }

    val currentUser = userSession.user

    if (currentUser != null && UserBookVersions.addBookVersions(currentUser, bookVersions)) {
        val tracker = analytics
        val properties = AnalyticsEvent()
        tracker.addBookVersionProperties(properties)
        tracker.setUserProfile(properties)
    }

    signupFlowStore.value.saveSignupChoice(userSession.user, SignupChoice.FIRST_SCAN)

    val preferences = appPreferences
    // For example, 3 earlier scans plus 2 pages gives 5.
    preferences.saveLong("number_of_scans", preferences.sharedPreferences.getLong("number_of_scans", 0L) + scannedPages.size)

    return scannedPages
}
