/*
 * Turns camera frames into notebook pages through the native library and saves the results.
 * extractPages asks Native for page candidates and gives each an error code: already scanned,
 * moving, or the native code. It then narrows the list to one page unless some page allows
 * several. processHighQuality runs it on a still frame and renders the acceptable pages into
 * metadata, and renderPages saves those pages, their destinations and their image files through
 * the DestinationStore. The timestamps store links them: processHighQuality records when each page
 * number may be scanned again, extractPages rejects it until then, and updateScanMode sets the
 * wait and clears the records.
 */
package unnamed

import android.graphics.PointF
import com.rb.rocketbook.R
import com.rb.rocketbook.common.Frame
import com.rb.rocketbook.common.Metadata
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.common.NotebookPage
import com.rb.rocketbook.common.NotebookPage.ErrorCode
import com.rb.rocketbook.store.model.Corners
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.ui.scan.ScanActivity
import java.io.FileNotFoundException
import java.util.Date
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.math.sqrt
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import com.rb.rocketbook.store.model.ScanMode.Companion.location

/**
 * The native tuning parameters are set only in init, so preference changes made later reach Native
 * only when a new PageScanner is built.
 */
class PageScanner(
    val activity: ScanActivity,
    val settings: PreferenceStore
) {

    /**
     * Last mode passed to updateScanMode, kept so that repeated calls with the same mode leave the
     * repeat-scan records untouched.
     */
    var scanMode: ScanMode? = null

    /**
     * Built on first use; its text prefixes the timestamps, source image names and page file names
     * written below.
     */
    val dateFormat = LazyValue { DateFormatter("yyyyMMdd_HHmmss_SSS", null, null, 0) }
    /**
     * Holds per-page-number deadlines in lastTimes and wait lengths in durations, keyed 1 for a
     * single-page version and 0 otherwise.
     */
    val timestamps = TimestampStore(0)
    /**
     * Holds corner positions and times from the previous preview frame for each tracked page, read
     * and replaced by the speed filter in extractPages.
     */
    val speedCache = PageTracks()

    init {
        // Each tuning value is read from preferences with a resource default and handed to Native
        // as a float.
        var res = activity.resources!!
        var key = res.getString(R.string.pref_key_max_skew_ratio)
        var def = res.getInteger(R.integer.pref_default_max_skew_ratio)
        Native.setParameter("MaxSkewRatio", settings.getPreferences().getInt(key, def).toFloat())
        key = res.getString(R.string.pref_key_min_sharpness_ratio)
        def = res.getInteger(R.integer.pref_default_min_sharpness_ratio)
        Native.setParameter("MinSharpnessRatio", settings.getPreferences().getInt(key, def).toFloat())
        key = res.getString(R.string.pref_key_icon_sensitivity)
        val defSensitivity = res.getString(R.string.pref_default_icon_sensitivity)
        // The sensitivity is stored as text, and text that is not an integer becomes 0.
        Native.setParameter(
            "IconSensitivity",
            (PrefUtil.getString(settings.getPreferences(), key, defSensitivity).toIntOrNull() ?: 0).toFloat()
        )
    }

    /**
     * Extracts pages from a still frame using lastAutoDetectedMode. It renders each page whose
     * error is none, or move-closer while autoCapture is on, and replaces the result's pages with
     * the rendered metadata, or with null when nothing rendered. scanMode is used only to label
     * the metadata.
     */
    fun processHighQuality(
        data: Frame,
        scanMode: ScanMode,
        lastAutoDetectedMode: ScanMode,
        tracker: ScanTimings,
        baseRotation: Float,
        autoCapture: Boolean
    ): ScanResult {
        tracker.startTiming(ProcessStage.ProcessStillFrame, true)
        val scanResult = extractPages(data, lastAutoDetectedMode, baseRotation, true)
        tracker.stopTiming(ProcessStage.ProcessStillFrame)
        val metadataList = mutableListOf<NotebookPage>()
        val foundPages = scanResult.pages ?: emptyList()
        for (page in foundPages) {
            AppLog.info("HQ- Process - pages found")
            AppLog.info("HQ- Process - Error code: ${page.errorCode}")
            val isNoError = page.errorCode == ErrorCode.EC_NO_ERROR
            val isMoveCloserOk = page.errorCode === ErrorCode.EC_MOVE_CLOSER && autoCapture
            if (isNoError || isMoveCloserOk) {
                AppLog.info("HQ- Process - going to render pages")
                val context = settings.context
                // The enhancement level comes from the beacons or the Rocketbook preference,
                // stored as text; other modes use 2.
                val enhancement = when (lastAutoDetectedMode) {
                    ScanMode.BEACONS -> {
                        val defValue = context.getString(R.string.pref_default_enhancement_beacons)
                        val preferences = settings.getPreferences()
                        val prefKey = context.getString(R.string.pref_key_enhancement_beacons)
                        PrefUtil.getString(preferences, prefKey, defValue).toInt()
                    }
                    ScanMode.ROCKETBOOK -> {
                        val defValue = context.getString(R.string.pref_default_enhancement)
                        val preferences = settings.getPreferences()
                        val prefKey = context.getString(R.string.pref_key_enhancement)
                        PrefUtil.getString(preferences, prefKey, defValue).toInt()
                    }
                    else -> 2
                }
                tracker.startTiming(ProcessStage.RenderProcessFrame, true)
                val metadata = Native.renderRocketBookPage(page, enhancement)
                tracker.stopTiming(ProcessStage.RenderProcessFrame)
                // A null render drops the page without logging an error.
                metadata?.let { metadata ->
                    val timestampString = dateFormat.value.format(Date())
                    AppLog.info("HQ- Process - page is valid")
                    // Example: a single-page version with durations[1] of 5000 ms, scanned at time
                    // T, blocks that PageNum in extractPages until T + 5000.
                    val singlePage = if (metadata.get("IsSinglePageVersion") == "Yes") 1 else 0
                    val pageNum = metadata.getInt("PageNum")
                    val currentTime = System.currentTimeMillis()
                    // the same page is treated as already scanned until this time passes
                    timestamps.lastTimes[pageNum] = (timestamps.durations[singlePage] ?: 0L) + currentTime
                    metadata.add("Timestamp", timestampString)
                    metadataList.add(metadata)
                    metadata.add("SourceImage", "${timestampString}_source.jpg")

                    // Capture timing ends and both timing records are cleared as soon as any page
                    // renders.
                    tracker.stopTiming(ProcessStage.CaptureScan)
                    tracker.primary.clear()
                    tracker.secondary.clear()

                    metadata.add("Scan_Mode", activity.getString(scanMode.valuesRes))
                    if (scanMode == ScanMode.SNAPCAST) {
                        metadata.add("BookVersion", Native.BookVersion.V901_Broadcast.value.toString())
                    }

                    // This must follow the Timestamp addition because the base name reads it back,
                    // giving the timestamp text, an underscore and then the page number.
                    metadata.add("BaseFilename", "${metadata.get("Timestamp")}_${metadata.get("PageNum")}")
                    metadata.add("Rotation", data.rotation.toString())
                }
            } else {
                AppLog.info("HQ- Process - error code: ${page.errorCode}")
            }
        }
        // An empty list is stored as null, so callers test a single value.
        scanResult.pages = metadataList.toList().takeIf { it.isNotEmpty() }
        return scanResult
    }

    /**
     * Asks Native for pages, keeps those whose State is 1, numbers them from 1 and sets each error
     * code. It returns all of them only if some page allows multiple pages; otherwise it returns
     * just the first, or null pages when there are none.
     */
    fun extractPages(f: Frame, scanMode: ScanMode, baseRotation: Float, isHighRes: Boolean): ScanResult {
        val scanResult = ScanResult(f)
        // Example: baseRotation 0.5 on a 1920x1080 frame rotated 90 uses the height, giving 540;
        // the same frame rotated 0 gives 960.
        val scaledHeight: Int = (baseRotation * (if (f.rotation % 180 == 90) f.height else f.width)).toInt()
        val pages = Native.extractRocketbookPages(f, scaledHeight, scanMode.id)
        AppLog.info("ExtractRocketbookPages got ${pages?.size ?: -1} pages")
        val extractedPages: List<NotebookPage>?
        if (pages != null && pages.isNotEmpty()) {
            val filteredPages = pages.filter { it.getInt("State") == 1 }
            filteredPages.forEachIndexed { index, page ->
                page.apply {
                    orderIndex = index + 1
                    errorCode = NotebookPage.errorCodeFromOrdinal(getInt("ErrorCode"))
                    // Move-closer stands only when a single page is found; with two or more pages
                    // it becomes no error.
                    if (filteredPages.size > 1 && errorCode === ErrorCode.EC_MOVE_CLOSER) {
                        errorCode = ErrorCode.EC_NO_ERROR
                    }
                    if (errorCode != null) {
                        AppLog.info("PageError-CV: ${errorCode}")
                    }
                    val pageNum = getInt("PageNum")
                    val lastTime = timestamps.lastTimes[pageNum]
                    // A page number still inside the wait set by processHighQuality is rejected
                    // before any other check runs.
                    if (lastTime != null && System.currentTimeMillis() <= lastTime) {
                        errorCode = ErrorCode.PAGE_ALREADY_SCANNED
                        AppLog.info("errorCode = PAGE_ALREADY_SCANNED")
                    } else {
                        // A null error code counts as another error here, as does any code that is
                        // neither a QR failure nor none.
                        val isQrError = errorCode in listOf(ErrorCode.EC_QR_NOT_FOUND, ErrorCode.EC_QR_NOT_SHARPED)
                        val isNoError: Boolean = errorCode == ErrorCode.EC_NO_ERROR
                        var isOtherError: Boolean
                        if (!isQrError && !isNoError) {
                            isOtherError = true
                        } else {
                            isOtherError = false
                        }
                        val isStable: Boolean
                        // Still frames skip the speed filter and count as stable.
                        if (isHighRes) {
                            isStable = true
                        } else {
                            val pageNum = getInt("PageNum")
                            // Example: page number 7 found as the second page gets id 2007, so two
                            // pages with the same number keep separate tracks.
                            val id = pageNum + orderIndex * 1000
                            val trackedPage = speedCache.entries.getOrPut(id) {
                                PageTrack().apply {
                                    prev = emptyList()
                                    prevTime = System.currentTimeMillis()
                                }
                            }

                            // Corners are divided by the frame width and height, so speed is
                            // measured in fractions of the frame per millisecond rather than in
                            // pixels.
                            val normalizedCorners = rectangleCorners.map { point ->
                                PointF().apply {
                                    x = point.x * 1f / f.width
                                    y = point.y * 1f / f.height
                                }
                            }
                            val prevCorners = trackedPage.prev
                            val lastTime = trackedPage.prevTime
                            trackedPage.prev = normalizedCorners
                            trackedPage.prevTime = System.currentTimeMillis()
                            val timeDiff = trackedPage.prevTime - lastTime
                            val invTimeDiff: Float = 1.0f / timeDiff
                            var distance: Float = 0f
                            // mean corner speed relative to the previous frame
                            if (prevCorners.size == normalizedCorners.size) {
                                for (k in prevCorners.indices) {
                                    val dx = (normalizedCorners[k].x - prevCorners[k].x)
                                    val dy = (normalizedCorners[k].y - prevCorners[k].y)
                                    val dist: Float = sqrt(dy * dy + dx * dx)
                                    distance += dist * invTimeDiff
                                }
                                distance /= prevCorners.size.toFloat()
                            }
                            AppLog.info("Speed filter - TimeDiff = $timeDiff")
                            // The limit 1/5000 is 0.0002 per ms. A corner moving 0.01 of the frame
                            // in 100 ms gives 0.0001 and passes, while 0.03 in 100 ms gives 0.0003
                            // and fails. A new track has empty previous corners, so with any
                            // current corners its distance stays 0 and it passes.
                            if (distance < 1f / 5000) {
                                AppLog.info("Speed filter - OK d = $distance")
                            } else {
                                AppLog.info("Speed filter - FAIL d = $distance")
                            }
                            isStable = distance < 1f / 5000
                        }
                        // Being unstable replaces no error or any non-QR error with PAGE_MOVING,
                        // while QR errors are kept as they are.
                        if (isNoError && !isStable) {
                            errorCode = ErrorCode.PAGE_MOVING
                        } else if (isOtherError && !isStable) {
                            errorCode = ErrorCode.PAGE_MOVING
                        }
                    }
                    AppLog.info("page.errorCode = ${errorCode}")
                }
            }
            extractedPages = filteredPages
        } else {
            extractedPages = null
        }
        if (extractedPages != null && extractedPages.isNotEmpty()) {
            // All pages are returned when any page's metadata, converted with the frame rotation,
            // allows scanning several pages.
            if (extractedPages.any { page ->
                    Native.getAllowScanMultiplePages(Native.toPageMetadata(page.getMetadata(), f.rotation)) }) {
                scanResult.pages = extractedPages
                return scanResult
            }
        }
        // Otherwise only the first filtered page is kept, whatever its error code.
        scanResult.pages = extractedPages?.firstOrNull()?.let { listOf(it) }
        return scanResult
    }

    /**
     * Saves each page of the result with its destinations and image files, then merges the kept
     * pages into the store and sets savedPages, or null when none were kept. A result without
     * pages returns before anything is saved or merged.
     */
    suspend fun renderPages(store: DestinationStore, scanResult: ScanResult, scanMode: ScanMode, rotation: Int) {
        val pages = scanResult.pages ?: return
        val frame = scanResult.frame
        val now = Date()
        // One file name is shared by every page saved in this call.
        val date = dateFormat.value.format(now) + ".jpg"
        val mutTime = TimeRef()
        // Each page takes the current value and then increments it, so pages get creation dates
        // one millisecond apart: T, then T + 1.
        mutTime.value = now.time
        val updatedPages = mutableListOf<Page>()

        for (page in pages) {
            var imageMetadata = Native.toPageMetadata(page.getMetadata(), frame.rotation)
            // snapcast pages keep no marker corners, marker code or icons
            if (scanMode === ScanMode.SNAPCAST) {
                imageMetadata = imageMetadata.copy(stitchedCorners = null, barcodePosition = null, triangles = emptyList())
            }
            val iconIds = mutableListOf<String>()
            val iconList = page.get("IconsNames") ?: ""
            // Icon names are matched as substrings of IconsNames and turned into destination ids.
            if (iconList.contains("Icon1")) iconIds.add("Rocket")
            if (iconList.contains("Icon2")) iconIds.add("Diamond")
            if (iconList.contains("Icon3")) iconIds.add("Apple")
            if (iconList.contains("Icon4")) iconIds.add("Bell")
            if (iconList.contains("Icon5")) iconIds.add("Clover")
            if (iconList.contains("Icon6")) iconIds.add("Star")
            if (iconList.contains("Icon7")) iconIds.add("Horseshoe")
            val updatedPage: Page? = Page(
                UUID(0, 0), date, page.get("Configuration_Enhancement") ?: "", rotation, OCRInfo(),
                imageMetadata,
                Date(mutTime.value++),
                analytics = page.getMetadata()
                    .filterKeys { PageMetadataKeys.keys.contains(it) }
                    .let {
                        // Analytics keep only known metadata keys plus Page_Marked, the icon
                        // count; for example, Icon2 and Icon5 give 2.
                        if (it.isEmpty()) mapOf("Page_Marked" to iconIds.size.toString())
                        else it.toMutableMap().apply {
                            this["Page_Marked"] = iconIds.size.toString()
                        }
                    },
                location = scanMode.location
            ).let { store.savePage(it, scanMode) }
                .also { store.savePageDestinations(it, iconIds) }
                .let { savedPage ->
                    val f = store.getPageFileLocal(savedPage)
                    // Outside snapcast, a missing local file receives the last input image at
                    // quality 90. If that fails, the file is removed, the page is uploaded and it
                    // is left out of the kept pages.
                    if (!f.exists() && scanMode !== ScanMode.SNAPCAST) {
                        CommonUtils2.tryCreateFile(f)
                        try {
                            Native.saveLastInputImage(f.absolutePath, 1f, 90)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (t: Throwable) {
                            AppLog.error(t, "failed to save image")
                            CommonUtils2.deleteRecursively(f)
                            store.uploadPage(savedPage)
                            return@let null
                        }
                    }
                    val cacheFile = store.getPageCacheFile(savedPage)
                    CommonUtils2.tryCreateFile(cacheFile)
                    val res = activity.resources!!
                    val qualityKey = res.getString(R.string.pref_key_jpeg_quality)
                    val qualityDef = res.getInteger(R.integer.pref_default_jpeg_quality)
                    val quality = settings.getPreferences().getInt(qualityKey, qualityDef)
                    var failure: Throwable? = null
                    try {
                        // The unwarped page image is written to the cache file at the preferred
                        // JPEG quality and then rotated in place.
                        Native.saveLastUnWarpedImage(page, cacheFile.absolutePath, quality)
                        Native.rotateImage(cacheFile.absolutePath, rotation)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (t: Throwable) {
                        failure = t
                    }
                    if (failure == null) {
                        try {
                            if (!cacheFile.exists()) {
                                throw FileNotFoundException(cacheFile.absolutePath)
                            } else {
                                // Snapcast pages get their local file only as a copy of the
                                // processed cache image.
                                if (scanMode === ScanMode.SNAPCAST) {
                                    CommonUtils2.tryCreateFile(f)
                                    cacheFile.copyTo(f, true)
                                }
                            }
                        } catch (t: Throwable) {
                            failure = t
                        }
                    }
                    // On failure the cache file is removed. Snapcast pages are uploaded and
                    // dropped, while pages in other modes are still kept.
                    if (failure != null) {
                        AppLog.error(failure, "failed to save processed image")
                        CommonUtils2.deleteRecursively(cacheFile)
                        if (scanMode === ScanMode.SNAPCAST) {
                            store.uploadPage(savedPage)
                            return@let null
                        }
                    }
                    return@let savedPage
                }
            updatedPage?.let { updatedPages.add(it) }
        }

        // Merging runs even when no page was kept.
        store.mergePageUpdates(updatedPages)
        scanResult.savedPages = updatedPages.takeIf { it.isNotEmpty() }
    }

    /**
     * A new mode sets both wait lengths to the snapcast scan frequency's state in seconds, or to 0
     * in other modes, and clears all deadlines so pages from the old mode are not blocked.
     * Example: a state of 5 gives 5000 ms.
     */
    fun updateScanMode(mode: ScanMode) {
        if (scanMode == mode) return
        scanMode = mode
        val seconds = if (mode == ScanMode.SNAPCAST) {
            val frequency = settings.getPreferences().getInt("snapcast_scan_frequency", 0)
            FrequencyHolder.fromValue(frequency).state
        } else {
            0
        }
        val duration = seconds.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        timestamps.durations[1] = duration
        timestamps.durations[0] = duration
        timestamps.lastTimes.clear()
    }
}
