package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.graphics.PointF
import androidx.preference.PreferenceManager
import com.rb.rocketbook.common.Frame
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.store.model.ScanMode.Companion.location
import java.io.File
import java.util.UUID

/** The app's default shared preferences, where the scan settings are kept. */
class PreferenceStore(val context: Context) {
    fun getPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getBoolean(key: String, defValue: Boolean): Boolean = getPreferences().getBoolean(key, defValue)
}

/**
 * PageScanner's rescan block: durations per single-page flag (0 or 1), and per page number the time
 * until which the page counts as already scanned.
 */
class TimestampStore(val kind: Int) {
    val durations = HashMap<Int, Long>()
    val lastTimes = HashMap<Int, Long>()
}

/** The corners of a page in the previous frame (normalized) and when that frame came. */
class PageTrack {
    var prev: List<PointF> = emptyList()
    var prevTime: Long = 0L
}

/** A frame and what was found in it: pages (NotebookPage or Metadata) and the pages saved from it. */
class ScanResult(val frame: Frame) {
    var pages: List<*>? = null
    var savedPages: List<Page>? = null
}

/** A mutable time value in milliseconds. */
class TimeRef {
    var value: Long = 0L
}

/** The timed steps of a scan. */
enum class ProcessStage { CaptureScan, ProcessStillFrame, RenderProcessFrame }

/**
 * The scan timings: a step starts in primary (its start time) and ends in secondary (its duration).
 * The restart flag starts a step again when it is already running.
 */
class ScanTimings {
    val primary = HashMap<ProcessStage, Long>()
    val secondary = HashMap<ProcessStage, Long>()

    fun startTiming(stage: ProcessStage, restart: Boolean) {
        if (restart || stage !in primary) primary[stage] = System.currentTimeMillis()
    }

    fun stopTiming(stage: ProcessStage) {
        val start = primary.remove(stage) ?: return
        secondary[stage] = System.currentTimeMillis() - start
    }

    fun collectTimings(): Map<String, Long> = secondary.mapKeys { it.key.name }
}

/* The page-store members PageScanner.renderPages uses. */

/** Saves a new page (a zero id gets a fresh one) in the store of its scan mode. */
suspend fun DestinationStore.savePage(page: Page, scanMode: ScanMode): Page {
    val saved = if (page.id == UUID(0, 0)) page.copy(id = UUID.randomUUID()) else page
    getSourceFor(scanMode.location).savePage(saved)
    return saved
}

/** Stores the destinations (icon names) picked for the page. */
fun DestinationStore.savePageDestinations(page: Page, icons: List<String>) {
    PrefsFactory.open(2, context, "${id}_icons").edit().putStringSet(page.id.toString(), icons.toSet()).apply()
}

fun DestinationStore.getPageFileLocal(page: Page): File = getPageFile(page)

fun DestinationStore.getPageCacheFile(page: Page): File = configStore.getImageFile(page.filename, true)

/** Hands a saved page on to the store's writers at once. */
suspend fun DestinationStore.uploadPage(page: Page) = updatePages(listOf(page))

suspend fun DestinationStore.mergePageUpdates(pages: List<Page>) = updatePages(pages)

/** The string stored under [key], [defValue] when there is none (upload adds the same to PrefUtil). */
fun PrefUtil.getString(prefs: SharedPreferences, key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

/** PageScanner's speed filter: the track of each page, by page number + order index * 1000. */
class PageTracks {
    val entries = HashMap<Int, PageTrack>()
}
