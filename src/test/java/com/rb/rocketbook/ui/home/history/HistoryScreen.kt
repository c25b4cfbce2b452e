/*
 * Shared fixtures for the history tests. `appStorage` pulls the store from the app's Hilt
 * component, and `localScan` builds one-page LOCAL documents. `HistoryScreen` writes the scans
 * into the store, opens HomeActivity on the history tab and waits until every scan is listed.
 * `mergeAllDeletingOriginals` must run after construction, because it drives the fragment that the
 * constructor found.
 */
package com.rb.rocketbook.ui.home.history

import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.OCRInfo
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.preview.PreviewActivity
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Date
import java.util.UUID
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.DestinationStore
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.MergeScansBinding
import unnamed.MergeScansDialogFragment

/** The app's store, as its component hands it out. */
fun appStorage(): DestinationStore =
    ((RuntimeEnvironment.getApplication() as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()

/** A one-page scan kept on this device, its page named "[name].jpg". */
fun localScan(name: String, created: Long, tags: List<Tag> = emptyList()): Document {
    val page = Page(UUID.randomUUID(), "$name.jpg", "f1", 0, OCRInfo("", "", null), PageMetadata.empty,
        analytics = emptyMap(), location = Location.LOCAL)
    // `created` is in epoch milliseconds. History lists the newest first by default, so 3000 comes
    // before 2000 and 2000 before 1000.
    return Document(UUID.randomUUID(), name, listOf(page), tags, created = Date(created), location = Location.LOCAL)
}

/**
 * [scans] stored (with a page file each when [withFiles]), and HomeActivity opened on the history
 * tab once it lists them.
 */
class HistoryScreen(scans: List<Document>, withFiles: Boolean = true) {
    val storage = appStorage()
    val activity: HomeActivity
    val history: HistoryFragment

    init {
        val pages = scans.flatMap { it.pages }
        // Parent directories are made first so that `writeBytes` has somewhere to write. Each page
        // file holds a single byte. With `withFiles` false, only store records are written.
        if (withFiles) pages.forEach { storage.getPageFile(it).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1)) }
        // Both writes finish inside `await` before the activity starts, so the first listing
        // already contains the scans.
        await {
            storage.updatePages(pages)
            storage.updateDocuments(scans)
        }
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.navigateToDestination("history", null)
        // The main looper is idled so the navigation commits before `primaryNavigationFragment` is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        history = host.childFragmentManager.primaryNavigationFragment as HistoryFragment
        // With an empty `scans` list this wait is satisfied at once.
        idleUntil { history.documents.size == scans.size }
    }

    /** Every listed scan selected and merged with "delete originals": the preview that history opens. */
    fun mergeAllDeletingOriginals(): Intent {
        history.multiScanSelector.enter()
        // Scans are toggled in listing order, which is newest first by default. For Monday (1000)
        // and Tuesday (2000), Tuesday is picked first.
        history.documents.forEach { history.multiScanSelector.toggle(it.id) }
        idleUntil { history.binding.selectionBar.mergeButton.isEnabled }
        history.binding.selectionBar.mergeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = history.childFragmentManager.fragments.filterIsInstance<MergeScansDialogFragment>().single()
        val merge = ((dialog.dialog as EdgeToEdgeBottomSheetDialog).binding as MergeScansBinding).content
        // Choosing the delete row before confirming makes the merge remove its originals.
        merge.deleteRow.card.performClick()
        merge.confirm.performClick()
        var started: Intent? = null
        // The lazy sequence stops at the first PreviewActivity intent. Any intents queued before
        // it, such as the start screen, are dropped, and later ones stay queued.
        idleUntil { started = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == PreviewActivity::class.java.name }; started != null }
        return started!!
    }
}
