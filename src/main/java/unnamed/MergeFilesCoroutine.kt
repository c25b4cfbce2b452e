/*
 * Runs blocks through the database and merges documents selected on the history screen. The two
 * helpers both wrap perform in execute; they differ only in whether the transaction flag is
 * derived or passed in. mergeFiles stops if nothing is selected and fetches every selected
 * document on the IO dispatcher. On failure it shows a long toast; otherwise it merges the loose
 * documents, gives the result to the selection view model, keeps the merge ids only when originals
 * are deleted, and opens the preview.
 */
package unnamed

import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.OrientationTextView
import com.rb.rocketbook.ui.home.history.HistoryFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Example: useTransaction true on an open database already in a transaction gives false, so
 * perform starts no nested one; a closed database gives true.
 */
suspend fun runInDatabase(
    database: Database,
    useTransaction: Boolean,
    readOnly: Boolean,
    block: (Any?) -> Any?
): Any? {
    // A transaction is only asked for when both database checks do not already hold
    val inTransaction = (!database.isOpen() || !database.inTransaction()) && useTransaction
    return database.execute(readOnly) { database.perform(inTransaction, readOnly, block) }
}

/**
 * The caller supplies inTransaction directly; note that readOnly comes before it here, unlike in
 * perform.
 */
suspend fun runInDatabaseTransaction(
    database: Database,
    readOnly: Boolean,
    inTransaction: Boolean,
    block: (Any?) -> Any?
): Any? {
    return database.execute(readOnly) { database.perform(inTransaction, readOnly, block) }
}

suspend fun HistoryFragment.mergeFiles(
    delete: Boolean
) {
    val selected = getSelectedDocuments(true)
    // An empty selection returns before any analytics, fetching or state change.
    if (selected.isEmpty()) return

    if (delete) {
        getAnalytics().track(
            "Merge_Delete_Originals",
            null,
            AnalyticsProvider.Mixpanel
        )
    }

    val fetched =
        withContext(Dispatchers.IO) {
            DataSource.fetchAllDocuments(selected, storage)
        }

    if (!fetched) {
        val context = this.requireContext()
        val message = OrientationToast(context, 23)
        (message.textView as OrientationTextView).text = "Unable to fetch all files."
        (message.toast as Toast).duration = Toast.LENGTH_LONG
        message.show()
        return
    }

    // isMerging is only set after every file was fetched.
    this.isMerging = true
    DataSource.fetchLooseMergeDocuments(this@mergeFiles.storage as DocumentStore2)
    val mergeDocument = DocumentStore2.mergeLooseDocuments(this@mergeFiles.storage as DocumentStore2, selected)

    val viewModel = selectionViewModel
    val selectedIds = selected.map { it.id }
    viewModel.setDocument(mergeDocument)

    // The merged ids are only remembered when the originals are deleted
    val mergeIds = if (delete) selectedIds else null
    // Preferences are written only when the ids change: with delete false, stored ids are removed
    // under "mergeIds".
    if (mergeIds != viewModel.mergeIds) {
        viewModel.mergeIds = mergeIds
        val preferences = viewModel.preferences
        if (mergeIds == null) {
            removePreference(preferences, "mergeIds")
        } else {
            putPreferenceList(preferences, "mergeIds", mergeIds)
        }
    }

    val args = bundleOf()
    args.putBoolean("merge", true)
    // A navigation failure is logged instead of thrown, so the merge still completes.
    runCatching {
        this.findNavController()
            .navigate(R.id.action_nav_history_to_nav_preview, args, null, null)
    }.onFailure {
        AppLog.error(it, "failed to navigate")
    }
}
