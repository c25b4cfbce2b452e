// DocumentStoreKt's functions over the store roles (DataSource, DocumentStore2) that are not in the
// build yet, moved here verbatim from DocumentStoreKt.kt; each goes back once the members it names
// compile. This file stays in build/excluded.txt.
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import java.util.LinkedList
import java.util.UUID
import kotlinx.coroutines.withContext

/**
 * Refreshes the document from the store, runs update, and syncs only if update changed it. The
 * result is true only when a sync happened.
 */
suspend fun updateDocument(
    dataSource: DataSource,
    document: Document,
    update: suspend (Document) -> Unit
): Boolean {
    val documentStore = dataSource as DocumentStore2

    mergeDocumentUpdates(documentStore, listOf(document))

    // The snapshot is taken after the merge, so the comparison sees only what update changed.
    val beforeUpdate = document.copyAll()
    update(document)

    if (document == beforeUpdate) return false

    documentStore.syncDocument(document)

    return true
}

/**
 * Same flow as updateDocument, for a single page.
 */
suspend fun updatePage(
    dataSource: DataSource,
    page: Page,
    update: suspend (Page) -> Unit
): Boolean {
    val documentStore = dataSource as DocumentStore2
    mergePageUpdates(documentStore, listOf(page))

    val cloneOfPage = page.copy()
    update(page)

    if (page == cloneOfPage) return false

    documentStore.syncPage(page)

    return true
}

/**
 * Documents are grouped by id so every instance sharing an id is overwritten with the stored copy.
 * Instances whose id the store does not return are left untouched.
 */
suspend fun mergeDocumentUpdates(
    dataSource: DataSource,
    documents: List<Document>
) {
    val docsBySerial = HashMap<UUID, LinkedList<Document>>()
    for (doc in documents) {
        val docList = docsBySerial.getOrPut(doc.id) { LinkedList() }
        docList.add(doc)
    }
    val sessionSerials = docsBySerial.keys.toList()
    val originalDocs = (dataSource as DocumentStore2).applyToPages(sessionSerials)
    for (originalDoc in originalDocs) {
        docsBySerial[originalDoc.id]?.forEach {
            it.set(originalDoc)
        }
    }
}

/**
 * Page counterpart of mergeDocumentUpdates. It also overwrites duplicates and skips ids the store
 * lacks.
 */
suspend fun mergePageUpdates(
    documentStore: DocumentStore2,
    pages: List<Page>
) {
    val pagesByServerId = HashMap<UUID, LinkedList<Page>>()
    for (page in pages) {
        val pageList = pagesByServerId.getOrPut(page.id) { LinkedList() }
        pageList.add(page)
    }
    val pageIds = pagesByServerId.keys.toList()
    val originalPages = documentStore.processFilenames(pageIds)
    for (originalPage in originalPages) {
        pagesByServerId[originalPage.id]?.forEach {
            it.set(originalPage)
        }
    }
}

suspend fun setDocumentLocation(dataSource: DataSource, document: Document, location: Location) {
    val documentStore = dataSource as DocumentStore2
    documentStore.moveDocuments(listOf(document), location, false)
}

suspend fun setDocumentsLocation(dataSource: DataSource, documents: List<Document>, location: Location) {
    val documentStore = dataSource as DocumentStore2
    documentStore.moveDocuments(documents, location, false)
}

/**
 * exportPrivate follows private2 unless it is passed.
 */
suspend fun exportDocuments(
    dataSource: DataSource,
    documents: List<Document>,
    private2: Boolean,
    exportPrivate: Boolean = private2
) {
    val documentStore = dataSource as DocumentStore2

    // This is a filename pattern with placeholders. The default applies when no format is saved.
    val filename: String = PrefUtil.getString(
        documentStore.cloudStore.preferences(),
        "DEFAULT_SCAN_FILENAME_FORMAT_KEY",
        "RB [year]-[month]-[day] [time]"
    )
    val modeBatchCoroutine = DocumentBatchCoroutine(documents, documentStore, filename, private2, exportPrivate, null)

    withContext(BackgroundDispatcher, modeBatchCoroutine)
}

/**
 * Lookup returns a list, so it is scanned for the exact id. The result is null when the id is
 * absent.
 */
suspend fun findDocumentById(dataSource: DataSource, id: UUID): Document? {
    val documentStore = dataSource as DocumentStore2
    val documentIds = listOf(id)
    for (document in documentStore.applyToPages(documentIds)) {
        if (document.id == id) return document
    }
    return null
}

suspend fun findPageById(dataSource: DataSource, pageId: UUID): Page? {
    val documentStore = dataSource as DocumentStore2
    for (page in documentStore.processFilenames(listOf(pageId))) {
        if (page.id == pageId) return page
    }
    return null
}

suspend fun fetchDocuments(dataSource: DataSource) {
    val documentStore = dataSource as DocumentStore2

    val items = documentStore.syncLooseSnapcast()
    documentStore.removePages(items)
}

suspend fun fetchLooseMergeDocuments(dataSource: DataSource) {
    val documentStore = dataSource as DocumentStore2
    documentStore.processList(documentStore.collectLocations(Location.LOOSE_MERGE))
}

/**
 * Each page's copy goes through the batch and the original is left as is. A page counts as changed
 * when its copy differs afterwards.
 */
suspend fun applyPageChanges(dataSource: DataSource, changedPages: List<Page>) {
    val documentStore = dataSource as DocumentStore2
    val applyLocalChangesToStoreResult = ArrayList<Page>()
    for (changedPage in changedPages) {
        val loadedPage = changedPage.copy()
        documentStore.runSelectionBatch(listOf(loadedPage))
        if (loadedPage != changedPage) applyLocalChangesToStoreResult.add(changedPage)
    }

    val ids = applyLocalChangesToStoreResult.map { it.id }
    val idSet = IdSet.from(ids)

    // If nothing changed, observers are not notified.
    if (idSet.ids.isEmpty()) return

    val observers = documentStore.observers
    observers.setProgressDialog(map = idSet)
}
