/*
 * Keeps one document in memory for viewing and editing, saves it as JSON in private shared
 * preferences so it survives recreation, and publishes it to the UI through a state flow. Because
 * it is registered as a store observer, store callbacks about availability, tags, pages and
 * removals launch persistDocument, which reloads the held document from the store and republishes
 * it. Edits such as tagging, renaming, rotation and page deletion go to the store first and are
 * then held through setDocument. Location moves of the held document reach collectors through a
 * one-slot channel, and dialog sheets are built here and their results handled here.
 */
package unnamed

import unnamed.BundleFactory as BundleBuilder
import unnamed.JsonFactory as GsonFactory
import unnamed.AnalyticsProvider as AnalyticsPlatform
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.ui.UploaderActivity
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class DocumentSyncViewModel(
    private val context: Context, private val preferences: PreferenceReader,
    private val store: DestinationStore, private val analytics: AnalyticsReporter
) : ViewModel(), SyncRepository, SuspendCallback {

    companion object {
        /**
         * Changes the held document in place. A placeholder id rebuilds its pages from the store
         * by page id, and any other id is reloaded whole. It then names and republishes the
         * document, and returns at once when nothing is held.
         */
        suspend fun persistDocument(viewModel: DocumentSyncViewModel) {
            val store = viewModel.store
            val doc = viewModel.document ?: return
            if (isPlaceholderId(doc.id)) {
                // Documents without a stored id only exist through their pages
                doc.pages = store.processFilenames(doc.pages.map { p -> p.id })
            } else {
                store.reloadDocuments(listOf(doc))
            }
            store.applyDefaultName(doc)
            viewModel.updateDocumentFlow()
        }

        /**
         * Works the other way from persistDocument, pushing the held pages (placeholder id) or the
         * whole document to the store, then republishing.
         */
        suspend fun syncPages(viewModel: DocumentSyncViewModel) {
            val doc = viewModel.document ?: return
            val store = viewModel.store
            if (isPlaceholderId(doc.id)) {
                store.updatePages(doc.pages)
            } else {
                store.updateDocuments(listOf(doc))
            }
            viewModel.updateDocumentFlow()
        }

        /**
         * The arguments always carry a false result flag, and the extras bundle exists only when
         * text is non-null.
         */
        fun newInstance(requestCode: Long, text: String?): FormatOptionsSheet {
            val sheet = FormatOptionsSheet()
            val arguments = BundleBuilder(null) { putBoolean("BaseDialogFragment_result", false) }.build()
            val extras = if (text != null) BundleBuilder(null) { putString("BaseDialogFragment_arg", text) }.build() else null
            sheet.setup(requestCode, arguments, extras)
            return sheet
        }

        /**
         * The share dialog: the file type sheet, whose choice comes back with [shareIdentifier]
         * (the key that ShareAppReceiver reports with the app picked) for handleShareResult.
         */
        fun createShareDialog(requestCode: Long, shareIdentifier: String?): FormatOptionsSheet {
            val sheet = newInstance(requestCode, null)
            sheet.setup(requestCode, null, BundleBuilder(null) { putString("shareIdentifier", shareIdentifier) }.build())
            return sheet
        }
    }

    /**
     * Loaded in init after the document and read by deleteMergedOriginals. When it is null,
     * deleting originals does nothing.
     */
    var pendingMerge: List<UUID>? = null
    var document: Document? = null
        private set

    /**
     * Opened on first access, which happens in init.
     */
    private val _prefs = lazy { context.getSharedPreferences("rr_unknown_prefs", Context.MODE_PRIVATE) }

    private val linktext = MutableStateFlow<Document?>(null)
    /**
     * Capacity 1, so trySend in onPageMoved fails and drops a move while an earlier one is still
     * unreceived. receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel = Channel<Pair<Location, Location>>(1)
    val documentFlow = linktext.map { doc -> doc }.distinctUntilChanged()
    val locationChanges = eventChannel.receiveAsFlow()

    /**
     * A document that cannot be parsed is logged and treated as absent. Since nothing is held yet,
     * setDocument(null) then leaves the stored JSON untouched.
     */
    init {
        documentFlow.onEach { }.flowOn(Dispatchers.IO)
        store.registerObserver(this)
        val json = _prefs.value.getString("document", null)
        var restored: Document? = null
        if (json != null) {
            val result = runCatching { GsonFactory.create(false).fromJson<Document>(json, object : TypeToken<Document>() {}) }
            result.exceptionOrNull()?.let { e -> Timber.e(e, "failed to get object: $json") }
            restored = result.getOrNull()
        }
        setDocument(restored)
        // The merge's originals to delete once it is saved, kept by the history as "mergeIds"
        pendingMerge = _prefs.value.getString("mergeIds", null)?.let { GsonFactory.create(false).fromJson<List<UUID>>(it, object : TypeToken<List<UUID>>() {}) }
    }

    /**
     * Works on a copy and does not replace the held document. A copy that is not loose is returned
     * unchanged.
     */
    suspend fun resolveLooseLocation(): Document? {
        val q = copyCurrentDocument() ?: return null
        if (!q.location.isLoose) return q
        // Both checks run before setDocumentLocation, so they describe the location the copy
        // started with.
        val loosePages = q.location in Location.getLoosePagesLocations()
        val mergeLoose = q.location == Location.LOOSE_MERGE
        val location = resolveLocation()
        store.setDocumentLocation(q, location)
        if (loosePages) store.removeLooseDocuments()
        if (mergeLoose) deleteMergedOriginals()
        return q
    }

    /**
     * A missing document or one with no pages publishes null and clears both the held document and
     * its saved JSON. Otherwise the flow gets copyAll() of the held document, not the held
     * instance.
     */
    fun updateDocumentFlow() {
        val copy = document?.takeIf { l -> l.pages.isNotEmpty() }?.copyAll()
        if (copy == null) storeDocument(null)
        linktext.value = copy
    }

    override suspend fun onLoggedOut() {}

    override fun onCleared() {
        store.unregisterObserver(this)
    }

    /**
     * Both availability callbacks return without waiting, because persistence is launched in
     * viewModelScope. Each runs only if some page matches its condition.
     */
    override suspend fun onAvailable() {
        val doc = document ?: return
        if (doc.pages.any { p -> p.info.hasConnection }) viewModelScope.launch { persistDocument(this@DocumentSyncViewModel) }
    }

    override suspend fun onUnavailable() {
        val doc = document ?: return
        if (doc.pages.any { p -> !p.info.hasImageFile }) viewModelScope.launch { persistDocument(this@DocumentSyncViewModel) }
    }

    /**
     * Persists only when one of the held document's tag ids is among the new tag ids.
     */
    override suspend fun onPagesAdded(oldTagIds: Set<UUID>, newTagIds: Set<UUID>) {
        val doc = document ?: return
        if (doc.tags.any { t -> newTagIds.contains(t.id) }) viewModelScope.launch { persistDocument(this@DocumentSyncViewModel) }
    }

    suspend fun deleteDocument() {
        val doc = document ?: return
        // A placeholder-id document has a stored record too once it was named or tagged, so it goes with its pages.
        store.deleteDocuments(listOf(doc))
    }

    override suspend fun onPagesRemoved(
        createdDocumentIds: Set<UUID>,
        updatedDocumentIds: Set<UUID>,
        deletedDocumentIds: Set<UUID>
    ) {
        val doc = document ?: return
        // Deletion is checked first, so an id in both sets drops the document instead of reloading
        // it.
        if (deletedDocumentIds.contains(doc.id)) setDocument(null)
        else if (updatedDocumentIds.contains(doc.id)) viewModelScope.launch { persistDocument(this@DocumentSyncViewModel) }
    }

    override suspend fun onPagesModified(createdPageIds: Set<UUID>, updatedPageIds: Set<UUID>, deletedPageIds: Set<UUID>) {
        val doc = document ?: return
        // Created page ids are not checked, only whether a held page was updated or deleted.
        if (doc.pages.any { p -> updatedPageIds.contains(p.id) || deletedPageIds.contains(p.id) })
            viewModelScope.launch { persistDocument(this@DocumentSyncViewModel) }
    }

    /** Deletes one page of the document (PreviewFragment's delete-page) and republishes the rest. */
    suspend fun deletePage(page: Page) {
        store.deletePages(listOf(page))
        // Pages are matched by id. Deleting the only page leaves an empty list, so
        // updateDocumentFlow then publishes null and clears the saved document.
        document?.let { it.pages = it.pages.filter { p -> p.id != page.id } }
        updateDocumentFlow()
    }

    suspend fun deleteMergedOriginals() {
        // Passes the stored ids to applyToPages and deletes the documents it returns, then sends
        // the analytics event.
        val ids = pendingMerge ?: return
        val originals = store.applyToPages(ids)
        store.deleteDocuments(originals)
        analytics.track("Merge_Delete_Originals", AnalyticsEvent(), AnalyticsPlatform.Mixpanel)
    }

    fun copyCurrentDocument(): Document? {
        return document?.copyAll()
    }

    fun resolveLocation(): Location {
        val resources = context.resources
        val key = resources.getString(R.string.pref_key_cloud_sync_enabled)
        // REMOTE needs both the user preference (with its resource default) and the store's sync
        // feature flag. If either is false the result is LOCAL.
        if (preferences.getBoolean(key, resources.getBoolean(R.bool.pref_default_cloud_sync_enabled)) && store.featureFlags.isSyncEnabled()) {
            return Location.REMOTE
        }
        return Location.LOCAL
    }

    override suspend fun onPageMoved(documentId: UUID, oldLocation: Location, newLocation: Location) {
        val q = document ?: return
        // Events for other document ids are ignored.
        if (q.id == documentId) eventChannel.trySend(oldLocation to newLocation)
    }

    fun createTagDialog(requestCode: Long): TagSelectDialog? {
        val doc = document ?: return null
        // Only the first tag is preselected, and it is null when the document has no tags.
        val tag = doc.tags.firstOrNull()
        val dialog = TagSelectDialog()
        dialog.setup(requestCode, BundleBuilder(null) { putParcelable("BaseDialogFragment_arg", tag) }.build())
        return dialog
    }

    /**
     * Returns the share identifier only when an upload was started. That identifier can itself be
     * null, so a null return does not prove that no upload ran.
     */
    fun handleShareResult(requestKey: String, result: Bundle?): String? {
        if (result != null) {
            val selection = result.getString("BaseDialogFragment_result")
            if (selection != null) {
                val shareIdentifier = result.getString("shareIdentifier")
                val doc = document
                if (doc != null) {
                    UploaderActivity.startUpload(context, doc, selection, requestKey, shareIdentifier)
                    return shareIdentifier
                }
            }
        }
        return null
    }

    fun handleTagResult(requestKey: String, result: Bundle?) {
        if (result == null) return
        val tag = result.getParcelableCompat("BaseDialogFragment_result", Tag::class) ?: return
        val doc = copyCurrentDocument() ?: return
        // The chosen tag replaces all existing tags. Once stored, the tagged copy is the document
        // held and shown (a scan not yet saved, whose id is the placeholder, is held only here).
        val updated = doc.copy(tags = listOf(tag))
        // The caller returns before this runs, and the document is held only after updateDocuments
        // completes.
        viewModelScope.launch { store.updateDocuments(listOf(updated)); setDocument(updated) }
    }

    fun renameDocument(name: String): String {
        // Replaces characters that are not allowed in file names and limits the length
        val fileName = AppUtils.truncate(236, RegexUtils.replaceAll(name, "[/\\\\<>:|?{}#\$*\"%!'\u0000\t\n\r]", "_")).trim()
        val doc = copyCurrentDocument()
        if (doc != null) {
            // Held once stored, as a new tag is (handleTagResult).
            val renamed = doc.copy(filename = fileName)
            viewModelScope.launch { store.updateDocuments(listOf(renamed)); setDocument(renamed) }
        }
        return fileName
    }

    fun updatePage(pageId: UUID, value: Int) {
        val doc = document ?: return
        val page = doc.pages.firstOrNull { p -> p.id == pageId } ?: return
        // Does nothing if the page is not in the held document. The value is stored as the page's
        // rotation, and the held copy is not changed here.
        viewModelScope.launch { store.updatePage(page) { p -> p.copy(rotation = value) } }
    }

    fun setDocument(doc: Document?) {
        // A document with no pages is held as null. The persistDocument launched below then finds
        // nothing held and returns.
        val q = doc?.takeIf { c -> c.pages.isNotEmpty() }?.copyAll()
        storeDocument(q)
        updateDocumentFlow()
        if (doc == null) return
        viewModelScope.launch { persistDocument(this@DocumentSyncViewModel) }
    }

    override suspend fun onPagesUpdated(documentIds: Set<UUID>, pageIds: Set<UUID>) {
        val doc = document ?: return
        // Persists when the document id matches, or else when any held page id is among the
        // updated pages.
        if (!documentIds.contains(doc.id)) {
            if (doc.pages.none { p -> pageIds.contains(p.id) }) return
        }
        viewModelScope.launch { persistDocument(this@DocumentSyncViewModel) }
    }

    fun storeDocument(q: Document?) {
        // Uses equality, so storing an equal document skips the name and preference writes.
        if (q == document) return
        document = q
        // Runs before the write, so any name it applies is part of the saved JSON.
        if (q != null) store.applyDefaultName(q)
        if (q == null) {
            _prefs.value.removeKey("document")
            return
        }
        _prefs.value.putObject("document", q)
    }
}
