package unnamed

import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.ui.scan.ScanActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Locks [mutex], runs [action] and unlocks the mutex again. Using this method ensures the mutex will
 * always be unlocked, even in the event of a thrown error.
 */
suspend fun CoroutineScope.runGuarded(
    mutex: wt5,
    action: suspend CoroutineScope.() -> Any?,
) {
    // Locked before the try, so a failed lock never reaches the unlock in finally.
    mutex.d()
    try {
        action()
    } finally {
        mutex.e(null)
    }
}

/** Stores the ids of all tags, documents and pages of [fm] in the preferences of [ep]. */
internal suspend fun saveSelections(fm: ScanTask, ep: EditPages) {
    // Sets drop duplicate ids, and documents cover every location in Location.all.
    val selections = mapOf(
        "tags" to fm.load().map { it.id }.toSet(),
        "documents" to (fm as DestinationStore).collectLocations(*Location.all).map { it.id }.toSet(),
        "pages" to (fm as DestinationStore).loadAllLocations().map { it.id }.toSet(),
    )
    // Stored under the scan task id.
    ep.preferences.savePreferences(fm.id, selections)
}

/** Animates the scanned pages on the scan HUD. */
suspend fun ScanHudAnimator.animateScanPages(
    nf: ScanProgress,
    mode: ScanMode,
    activity: ScanActivity,
    i: Int,
    listOfCaches: MutableList<PageThumbnailCache?>) {
    hud.animatePages(
        nf,
        mode,
        activity.dataProvider(),
        i,
        ScanFinishCallback(activity, listOfCaches)
    )
}
