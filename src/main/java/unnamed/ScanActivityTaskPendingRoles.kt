/*
 * Runs one step of the scan screen, chosen by caseIndex, each time the suspending execute() is
 * called. Most branches work on the activity's scan repository, which they cast to
 * DefaultScanRepository, so any other repository type throws ClassCastException. Branches 14 and
 * 17 can return from execute() early. Branch 15 bumps the activity's openDialogCount, and branch
 * 11 writes its scanSettingsHolder. Any index without a branch of its own, including 0 to 2, falls
 * through to the cast-sharing branch.
 */
package unnamed

import android.net.Uri
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.scan.ScanActivity
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * The roles of the merged ScanActivityTask whose members do not compile yet, moved here verbatim
 * (indexes 3 to 17 and the default); they go back when their members exist.
 * Runs one scan step chosen by caseIndex; any index outside 0 to 17 creates a cast and shares it.
 */
class ScanActivityTaskPendingRoles(val caseIndex: Int, val activity: ScanActivity) {

    /**
     * Must run in a coroutine; branch 16 suspends and branches 11, 14 and the cast branch await
     * repository calls.
     */
    suspend fun execute() {
        when (caseIndex) {
            3 -> activity.exitScan()
            // The page count is computed and discarded here.
            4 -> (activity.scanRepository() as DefaultScanRepository).countPages()
            5 -> {
                val targetId = (activity.scanRepository() as DefaultScanRepository).countPages()
                // Only a positive count is reported, but the preview opens either way.
                if (targetId > 0) {
                    activity.analytics().trackScans(targetId, "Scans_Preview")
                }
                activity.openPreview(activity.previewTarget())
            }

            6 -> activity.exitScan()
            7 -> activity.exitScan()
            8 -> activity.cancelScan()
            9 -> {
                activity.restoreScan()
            }

            10 -> {
                activity.startScan()
            }

            11 -> {
                val result = activity.scanSettings().load()
                // The holder is updated only after a successful load; on failure it keeps its
                // previous settings.
                result.onSuccess {
                    activity.scanSettingsHolder.settings = activity.scanSettings().current()
                }
            }

            12 -> {
                activity.startScan()
            }

            13 -> {
                activity.scanTutorial().showIfNeeded(activity)
            }

            14 -> {
                val loosePages = (activity.scanRepository() as DefaultScanRepository).getLoosePages()

                // With no loose pages, execute() returns without exiting the scan.
                if (loosePages.isEmpty()) return

                val totalLoose = loosePages.size

                // Pages whose key is already in the busy set are left out
                val repository = activity.scanRepository() as DefaultScanRepository
                val unsavedPages = loosePages.filter { page ->
                    DefaultScanRepository.pageKey(page.id) !in repository.busyPageKeys()
                }

                // Pages whose key is in the busy set count here. For example, 5 loose pages with 2
                // busy give 3 unsaved pages, a count of 2 and alreadySaved false.
                val savingToDriveCount = totalLoose - unsavedPages.size
                val alreadySaved = savingToDriveCount == 0

                val destinationRepository = activity.scanRepository() as DefaultScanRepository
                // The split is on whether the page has any destinations at all.
                val (pagesWithMsDestination, pagesWithoutMsDestination) = unsavedPages.partition { page ->
                    destinationRepository.destinationsOf(page).isNotEmpty()
                }

                when {
                    // The destination dialog wins even when some pages are busy. The move dialog
                    // needs no busy pages and the repository's consent, and anything else exits.
                    pagesWithMsDestination.isNotEmpty() -> {
                        activity.showDestinationPagesDialog(pagesWithMsDestination, savingToDriveCount)
                    }
                    alreadySaved && (activity.scanRepository() as DefaultScanRepository).shouldShowMoveDialog() -> {
                        activity.showLoosePagesDialog(pagesWithoutMsDestination)
                    }
                    else -> {
                        activity.exitScan()
                    }
                }
                return
            }

            15 -> {
                // The last page in this comparator's order is picked; with no pages it is null and
                // nothing is shown.
                val page = (activity.scanRepository() as DefaultScanRepository).loadPages()
                    .sortedWith(PageComparator(2)).lastOrNull()

                page?.let {
                    val dialog = PresetPickerFragment()
                    val arguments = ScanPresetInstanceState(null, PageUpdater(it, 2)).toBundle()
                    dialog.bindResult(activity.dialogRequestKey(), arguments = arguments)
                    dialog.show(activity)
                    // The counter grows once per dialog shown, after show() is called.
                    activity.openDialogCount.incrementAndGet()
                }
            }
            16 -> {
                // delay is cancellable, so if the coroutine is cancelled here, capture does not
                // resume.
                delay(1.seconds)
                activity.resumeCapture()
            }
            17 -> {
                // With no pages, or when exportFile gives null, nothing is shared.
                val page = (activity.scanRepository() as DefaultScanRepository).loadPages()
                    .sortedWith(PageComparator(3)).lastOrNull() ?: return

                (activity.scanRepository() as DefaultScanRepository).exportFile(page)?.let { file ->
                    val type = file.mimeType()
                    // Fall back to a file URI when the provider cannot serve the file
                    val uri = runCatching { FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file) }.getOrElse { Uri.fromFile(file) }

                    ShareCompat.IntentBuilder(activity).apply {
                        setType(type)
                        addStream(uri)
                        setChooserTitle(R.string.share)
                    }.startChooser()
                }
            }

            else -> {
                // A failed cast creation shows nothing.
                val result = activity.snapcastRepository().createCast()
                result.onSuccess { castObject ->
                    val body = activity.getString(R.string.broadcast_share_body_html, castObject.id, castObject.getIdFromURL())

                    ShareCompat.IntentBuilder(activity).apply {
                        setType("text/plain")
                        setSubject(castObject.title)
                        setHtmlText(body)
                        setChooserTitle(castObject.title)
                    }.startChooser()
                }
            }
        }
    }
}
