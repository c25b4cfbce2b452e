package unnamed

import android.content.SharedPreferences
import androidx.room.RoomDatabase
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// What the preview's document view model (DocumentSyncViewModel) and PreviewFragment call the
// store and their helpers by.

/** The id of a document made up on the spot from loose pages (DocumentCreationJob's UUID(0, 0)). */
fun isPlaceholderId(id: UUID): Boolean = id == UUID(0L, 0L)

/** Whether a sync of this document is running (SyncWorker counts them per document). */
fun DestinationStore.isSyncing(documentId: UUID): Boolean =
    synchronized(documentSyncCounters) { (documentSyncCounters[documentId]?.get() ?: 0L) > 0L }

/** Stores value as JSON under key. */
fun SharedPreferences.putObject(key: String, value: Any?) {
    edit().putString(key, JsonFactory.toJson(value)).apply()
}

/** Refreshes each document in place from what the store now holds under its id. */
suspend fun DestinationStore.reloadDocuments(documents: List<Document>) {
    val fresh = applyToPages(documents.map { it.id }).associateBy { it.id }
    documents.forEach { document -> fresh[document.id]?.let { document.set(it) } }
}

/** Names the document after the file naming template (settings), as of its creation, from its first page. */
fun DestinationStore.applyDefaultName(document: Document) {
    val template = PrefUtil.getString(preferences.getPreferences(), "DEFAULT_SCAN_FILENAME_FORMAT_KEY", "PL [year]-[month]-[day] [time]")
    document.defaultName = TemplateFormatter.applyPageTemplate(document.created, 1, template)
}

/** Moves the document and its pages to [location]'s repository and off the one they were in. */
suspend fun DestinationStore.setDocumentLocation(document: Document, location: Location) {
    val previous = document.location
    val pages = document.pages
    document.location = location
    pages.forEach { it.location = location }
    getSourceFor(location).pinDocuments(pages)
    getSourceFor(location).insertPages(listOf(document))
    if (previous != location) {
        roomOf(previous)?.let { db ->
            db.documentDao().db.deleteRows("document", listOf(document.id))
            db.pageDao().db.deleteRows("page", pages.map { it.id })
        }
        remoteOf(previous)?.let { remote ->
            remote.runBatch { batch ->
                batch.delete(remote.getDocumentsRef().document(document.id.toString()))
                pages.forEach { batch.delete(remote.getPagesRef().document(it.id.toString())) }
            }
        }
    }
    updateDocuments(emptyList())
}

/** Deletes the pages still left loose (the scanned pages not made into a document). */
suspend fun DestinationStore.removeLooseDocuments() {
    Location.getLoosePagesLocations().forEach { location ->
        roomOf(location)?.let { db -> db.pageDao().db.deleteRows("page", db.pageDao().getIds()) }
    }
    updateDocuments(emptyList())
}

/** Deletes the pages from the repositories that hold them. */
suspend fun DestinationStore.deletePages(pages: List<Page>) {
    pages.groupBy { it.location }.forEach { (location, list) ->
        roomOf(location)?.let { db -> db.pageDao().db.deleteRows("page", list.map { it.id }) }
        remoteOf(location)?.let { remote -> remote.runBatch { batch -> list.forEach { batch.delete(remote.getPagesRef().document(it.id.toString())) } } }
    }
    updatePages(emptyList())
}

/** Deletes the documents and their pages. */
suspend fun DestinationStore.deleteDocuments(documents: List<Document>) {
    documents.groupBy { it.location }.forEach { (location, list) ->
        roomOf(location)?.let { db -> db.documentDao().db.deleteRows("document", list.map { it.id }) }
        remoteOf(location)?.let { remote -> remote.runBatch { batch -> list.forEach { batch.delete(remote.getDocumentsRef().document(it.id.toString())) } } }
    }
    deletePages(documents.flatMap { it.pages })
}

private fun DestinationStore.roomOf(location: Location) = (getSourceFor(location) as? RoomDocumentStore)?.database

/** The cloud (Firestore) repository of [location], whose documents and pages are deleted there. */
private fun DestinationStore.remoteOf(location: Location) = getSourceFor(location) as? FirestoreDocumentRepository

private suspend fun RoomDatabase.deleteRows(table: String, ids: List<UUID>) = withContext(Dispatchers.IO) {
    runInTransaction {
        ids.forEach { id ->
            compileStatement("DELETE FROM $table WHERE id = ?").use { it.bindString(1, id.toString()); it.executeUpdateDelete() }
        }
    }
}

/**
 * Shares the document as [fileType] (the share dialog's choice) through the "Share" destination,
 * which asks the system chooser: UploaderActivity queues the upload it is started with and runs it.
 */
fun com.rb.rocketbook.ui.UploaderActivity.Companion.startUpload(
    context: android.content.Context,
    document: Document,
    fileType: String,
    appScreen: String,
    shareIdentifier: String?,
) {
    val info = com.rb.rocketbook.service.work.UploadWorker.UploadInfo(document.id, "Share", fileType = fileType, appScreen = appScreen, shareIdentifier = shareIdentifier)
    context.startActivity(
        android.content.Intent(context, com.rb.rocketbook.ui.UploaderActivity::class.java)
            .putExtra("uploadInfo", info)
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** Shows [html] as formatted text. */
fun ObjectsUtil.setHtmlText(view: android.widget.TextView, html: String) {
    view.text = androidx.core.text.HtmlCompat.fromHtml(html, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/** Puts [drawable] at the end of the text (null clears it). */
fun ObjectsUtil.setDrawable(view: android.widget.TextView, drawable: android.graphics.drawable.Drawable?) {
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
}

/** Gives the dialog its id, arguments ([arguments] merged in) and the payload it reports back ([extras]). */
fun BaseDialogFragment.setup(dialogId: Long, arguments: android.os.Bundle? = null, extras: android.os.Bundle? = null) =
    setDialogArgs(dialogId, arguments, extras)

/** A navigation action whose arguments the caller fills in (ActionOnlyNavDirections has none to fill). */
class NavAction(override val actionId: Int) : androidx.navigation.NavDirections {
    override val arguments: android.os.Bundle = android.os.Bundle()
}

/**
 * Keeps the options the rebuild of scanned pages into documents runs with (RebuildFragment): the
 * page title, tags and title bundling from transcription, and the location the documents go to.
 */
fun DestinationStore.rebuildPreferences(useOcrPageTitle: Boolean, useOcrTags: Boolean, useOcrTitleBundle: Boolean, location: Location) {
    preferences.getPreferences().edit()
        .putBoolean("rebuild_use_ocr_page_title", useOcrPageTitle)
        .putBoolean("rebuild_use_ocr_tags", useOcrTags)
        .putBoolean("rebuild_use_ocr_title_bundle", useOcrTitleBundle)
        .putString("rebuild_location", location.name)
        .apply()
}

/**
 * The documents of these locations; the loose pages no document holds (the pages just scanned)
 * come as one more document, in the order they were taken, under the placeholder id (as
 * DocumentCreationJob builds it).
 */
suspend fun DestinationStore.getDocuments(vararg locations: Location): List<Document> {
    val documents = collectLocations(*locations)
    val loose = locations.flatMap { getSourceFor(it).openDocument() }.sortedBy { it.created }
    if (loose.isEmpty()) return documents
    val document = Document(id = UUID(0L, 0L), filename = "", pages = loose, tags = emptyList(), location = loose.first().location)
    applyDefaultName(document)
    return documents + document
}
