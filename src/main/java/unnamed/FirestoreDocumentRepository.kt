package unnamed

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.WriteBatch
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.store.model.firestore.FirestoreDocument
import com.rb.rocketbook.store.model.firestore.FirestorePage
import com.rb.rocketbook.store.model.firestore.FirestoreTag
import java.util.UUID
import com.rb.rocketbook.store.model.firestore.FirestorePage.Companion.firestoreObj
import kotlinx.coroutines.tasks.await
import unnamed.UserSession as UserAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Collection paths come from authState's user session on every call, so after the signed-in user
 * changes, later reads and writes go to the new user's data without recreating this object.
 */
class FirestoreDocumentRepository(
    val location: Location,
    val config: AppPreferences,
    val session: UserAccount,
    val authState: FirebaseSessionAuthenticator,
) : StoreRepository {

    companion object {
        @JvmField val CACHE_SOURCE: Source = Source.CACHE
    }

    /**
     * Null until setListener is called; the safe calls below drop any notification made before
     * then.
     */
    private var listener: SyncRepository? = null
    /**
     * Uses the Default dispatcher with its own Job; here it only carries the onSuccess call
     * launched by clearCache.
     */
    val scope = CoroutineScope(Dispatchers.Default + Job())

    private val productionFirestore: FirebaseFirestore by lazy {
        FirebaseFirestore.getInstance()
    }

    /**
     * Firestore accepts new settings only before an instance is first used, so this lazy block
     * must be the first access to that instance for persistence to be applied.
     */
    private val stagingFirestore: FirebaseFirestore by lazy {
        val settings = FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(true)
            .build()

        FirebaseFirestore.getInstance().apply {
            firestoreSettings = settings
        }
    }

    /**
     * mapNotNull drops every id that FirestoreUtils.parseUuid maps to null, so the result can be
     * shorter than the input and callers never see null entries.
     */
    private fun parseUuids(ids: Iterable<String>): List<UUID> {
        return ids.mapNotNull { FirestoreUtils.parseUuid(it) }
    }

    /**
     * The sequence is lazy: ids are parsed only when a caller counts or collects them, and
     * snapshots without a usable id are skipped.
     */
    private fun mapSnapshot(snapshot: QuerySnapshot): Sequence<UUID> {
        return snapshot.asSequence().mapNotNull { FirestoreUtils.uuidFromSnapshot(it) }
    }

    /**
     * Builds one app Document by resolving its stored page and tag ids through the two callbacks,
     * then reordering the results to match the stored id order. An id that the callback does not
     * return is dropped, and an id listed twice appears twice. For example, stored pages [p2, p1]
     * with fetched [p1, p2] give [p2, p1]. Each lookup scans the fetched list, so the cost grows
     * with the number of ids times the number of fetched items.
     */
    private suspend fun toDocument(
        entry: Pair<UUID, FirestoreDocument>,
        fetchPages: suspend (List<UUID>) -> List<Page>,
        fetchTags: suspend (List<UUID>) -> Iterable<Tag>,
    ): Document {
        val uuid = entry.first
        val firestoreDoc = entry.second
        val pageIds = parseUuids(firestoreDoc.pages)
        val fetchedPages = fetchPages(pageIds)
        // Keep the pages in the order the document lists them.
        val pages = withContext(Dispatchers.Default) {
            pageIds.mapNotNull { id -> fetchedPages.firstOrNull { it.id == id } }
        }
        val tagIds = parseUuids(firestoreDoc.tags)
        val fetchedTags = fetchTags(tagIds)
        // Tags are matched the same way as pages, so a tag that the callback omits simply
        // disappears from the document.
        val tags = withContext(Dispatchers.Default) {
            tagIds.mapNotNull { id -> fetchedTags.firstOrNull { it.id == id } }
        }
        return firestoreDoc.appObj(uuid, pages, tags, location)
    }

    /**
     * Returns an empty list when the snapshot cannot be converted, so a bad record adds nothing to
     * a flattened result.
     */
    private fun extractPageIds(snapshot: QueryDocumentSnapshot): List<UUID> {
        val doc = snapshot.toObject(FirestoreDocument::class.java) ?: return emptyList()
        return parseUuids(doc.pages)
    }

    /**
     * Returns null if either the id or the body cannot be read; callers use mapNotNull to skip
     * such snapshots.
     */
    private fun toPage(snapshot: QueryDocumentSnapshot): Page? {
        val uuid = FirestoreUtils.uuidFromSnapshot(snapshot) ?: return null
        val doc = snapshot.toObject(FirestorePage::class.java) ?: return null
        return doc.appObj(uuid, location)
    }

    private fun toTag(snapshot: QueryDocumentSnapshot): Tag? {
        val uuid = FirestoreUtils.uuidFromSnapshot(snapshot) ?: return null
        val doc = snapshot.toObject(FirestoreTag::class.java) ?: return null
        return doc.appObj(uuid)
    }

    /**
     * Authenticates first, then attaches listeners only when isOffline() is true. Each listener
     * calls onChange only when Firestore reports an error, not on a successful snapshot. Every
     * call registers three more listeners.
     */
    override suspend fun clearCache() {
        authState.authenticate()
        // Live listeners are only attached when sync is enabled for the signed-in user.
        if (!isOffline()) return
        getDocumentsRef().addSnapshotListener { _, e ->
            if (e != null) listener?.onChange(Any())
        }
        getPagesRef().addSnapshotListener { _, e ->
            if (e != null) listener?.onChange(Any())
        }
        getTagsRef().addSnapshotListener { _, e ->
            if (e != null) listener?.onChange(Any())
        }
        // onSuccess runs on scope, so it can fire after clearCache has already returned.
        scope.launch {
            listener?.onSuccess()
        }
    }

    override suspend fun saveDocument(document: Document) {
        insertPages(listOf(document))
    }

    /**
     * Each document's position field is set to its index in the list, e.g. [A, B, C] gives A=0,
     * B=1, C=2. A batch commits all of its writes or none, so an update to a missing document
     * fails the whole batch, and the Result is not checked here.
     */
    override suspend fun saveDocumentOrder(list: ArrayList<Document>) {
        runBatch { batch ->
            list.forEachIndexed { index, doc ->
                batch.update(getDocumentsRef().document(doc.id.toString()), "position", index)
            }
        }
    }

    /**
     * Only Pair elements whose first value is a UUID are used; anything else is skipped. The
     * document's tags field is overwritten with an empty list.
     */
    suspend fun removeDocumentTags(documents: List<Any>) {
        runBatch { batch ->
            documents.forEach { doc ->
                val tuple = doc as? Pair<*, *> ?: return@forEach
                val uuid = tuple.first as? UUID ?: return@forEach
                batch.update(getDocumentsRef().document(uuid.toString()), "tags", emptyList<String>())
            }
        }
    }

    suspend fun restoreDocumentTags(documents: List<Any?>) {
        runBatch { batch ->
            documents.forEach { doc ->
                val tuple = doc as? Pair<*, *> ?: return@forEach
                val uuid = tuple.first as? UUID ?: return@forEach
                // If the second value is not a list, the tags are cleared. Null entries are
                // dropped and the other entries are stored as strings.
                val tags = (tuple.second as? List<*>)?.mapNotNull { it?.toString() } ?: emptyList()
                batch.update(getDocumentsRef().document(uuid.toString()), "tags", tags)
            }
        }
    }

    /**
     * set replaces each whole document record, and getOrThrow turns a failed commit into an
     * exception for the caller.
     */
    override suspend fun insertPages(documents: List<Document>) {
        runBatch { batch ->
            documents.forEach { doc ->
                batch.set(getDocumentsRef().document(doc.id.toString()), FirestoreDocument.firestoreObj(doc))
            }
        }.getOrThrow()
    }

    override suspend fun deleteTag(tag: Tag) {
        removeDocuments(listOf(tag))
    }

    /**
     * Each tag is written to the Tag collection as a record that holds only its value, which
     * replaces any other fields stored there.
     */
    override suspend fun removeDocuments(tags: List<Tag>) {
        runBatch { batch ->
            tags.forEach { tag ->
                batch.set(getTagsRef().document(tag.id.toString()), mapOf("value" to tag.value))
            }
        }
    }

    /**
     * Collects the page ids of every document, loads the cached pages once, and keeps only the
     * pages that were referenced. The fetchPages callback then filters that list for each
     * document, so the cache is read for pages only once per call rather than once per document.
     */
    suspend fun loadDocumentsWith(
        documents: List<Pair<UUID, FirestoreDocument>>,
        fetchTags: suspend (List<UUID>) -> Iterable<Tag>,
    ): List<Document> {
        if (documents.isEmpty()) return emptyList()

        val pageIds = withContext(Dispatchers.Default) {
            documents.flatMap { (_, firestoreDoc) -> parseUuids(firestoreDoc.pages) }
        }
        val pageIdSet = pageIds.toSet()
        val allPages = getPendingUploads().filter { it.id in pageIdSet }
        val fetchPages: suspend (List<UUID>) -> List<Page> = { ids -> allPages.filter { it.id in ids } }

        return withContext(Dispatchers.Default) {
            documents.map { entry -> toDocument(entry, fetchPages, fetchTags) }
        }
    }

    /**
     * Snapshots whose id or body cannot be read are skipped before assembly, and an empty snapshot
     * goes straight to the empty-list path.
     */
    suspend fun loadDocumentsFrom(
        snapshot: QuerySnapshot,
        fetchTags: suspend (List<UUID>) -> Iterable<Tag>,
    ): List<Document> {
        val documents: List<Pair<UUID, FirestoreDocument>> = if (snapshot.isEmpty) {
            emptyList()
        } else {
            withContext(Dispatchers.Default) {
                snapshot.mapNotNull { documentSnapshot ->
                    val uuid = FirestoreUtils.uuidFromSnapshot(documentSnapshot) ?: return@mapNotNull null
                    val firestoreDoc = documentSnapshot.toObject(FirestoreDocument::class.java) ?: return@mapNotNull null
                    Pair(uuid, firestoreDoc)
                }
            }
        }
        return loadDocumentsWith(documents, fetchTags)
    }

    /**
     * Firestore limits how many values one whereIn filter accepts, so a long ids list makes the
     * query fail, and the code then returns an empty list.
     */
    override suspend fun mapDocuments(
        ids: List<UUID>,
        fetchTags: suspend (List<UUID>) -> Iterable<Tag>,
    ): List<Document> {
        if (ids.isEmpty()) return emptyList()
        return getDocumentsRef()
            .whereIn(FieldPath.documentId(), ids.map { it.toString() })
            .get(CACHE_SOURCE)
            .awaitResult()
            .map { snapshot -> loadDocumentsFrom(snapshot, fetchTags) }
            .getOrDefault(emptyList())
    }

    suspend fun savePages(pages: List<Page>) {
        runBatch { batch ->
            pages.forEach { page ->
                batch.set(getPagesRef().document(page.id.toString()), page.firestoreObj())
            }
        }.getOrThrow()
    }

    /**
     * The lambda runs synchronously while the batch is being built, and Firestore commits it
     * afterwards. The result is mapped to Unit, so a caller only learns whether the commit
     * succeeded.
     */
    suspend fun runBatch(function: (WriteBatch) -> Unit): Result<Unit> {
        return getFirestore().runBatch { batch ->
            function(batch)
        }.awaitResult().map { }
    }

    /**
     * Reads each collection from the server one after another and discards the data; each read
     * must wait for the server to answer before the next one starts.
     */
    override suspend fun flushPendingWrites() {
        getDocumentsRef().get(Source.SERVER).awaitResult()
        getPagesRef().get(Source.SERVER).awaitResult()
        getTagsRef().get(Source.SERVER).awaitResult()
    }

    override suspend fun savePage(page: Page) {
        savePages(listOf(page))
    }

    override suspend fun pinDocuments(pages: List<Page>) {
        savePages(pages)
    }

    override suspend fun restoreDocuments(pages: List<Page>) {
        savePages(pages)
    }

    /**
     * Reads the cached documents and keeps only those whose page ids match no page in the cached
     * Page collection. For example, pages [p1, p2] with p2 stored are excluded, while a document
     * with no pages is kept because none is true for an empty list. The same cache supplies pages
     * to loadDocumentsWith, so the kept documents usually come back with empty page lists.
     */
    override suspend fun refreshLocations(): List<Document> {
        val documents: List<Pair<UUID, FirestoreDocument>> = getDocumentsRef().get(CACHE_SOURCE).awaitResult()
            .map { snapshot ->
                if (snapshot.isEmpty) {
                    emptyList<Pair<UUID, FirestoreDocument>>()
                } else {
                    withContext(Dispatchers.Default) {
                        snapshot.mapNotNull { documentSnapshot ->
                            val uuid = FirestoreUtils.uuidFromSnapshot(documentSnapshot) ?: return@mapNotNull null
                            val firestoreDoc = documentSnapshot.toObject(FirestoreDocument::class.java) ?: return@mapNotNull null
                            Pair(uuid, firestoreDoc)
                        }
                    }
                }
            }
            .getOrDefault(emptyList())
        val pageIds = getLocations().toSet()
        // Keep documents none of whose pages are stored in the Page collection.
        val filtered = documents.filter { (_, doc) ->
            parseUuids(doc.pages).none { uuid -> pageIds.contains(uuid) }
        }
        // The tag callback returns nothing, so every returned document has no tags.
        return loadDocumentsWith(filtered) { emptyList() }
    }

    /**
     * Matches the value exactly and returns the first tag found; returns null both when nothing
     * matches and when the read fails.
     */
    override suspend fun findDocumentByName(value: String): Tag? {
        return getTagsRef()
            .whereEqualTo("value", value)
            .get(CACHE_SOURCE)
            .awaitResult()
            .map { snapshot -> mapTags(snapshot).firstOrNull() }
            .getOrNull()
    }

    /**
     * Passes the ids of the cached Page collection to FirestoreUtils.countDocuments and returns 0
     * if the read fails.
     */
    override suspend fun dispose(): Long {
        return getPagesRef().get(CACHE_SOURCE).awaitResult()
            .map { snapshot -> FirestoreUtils.countDocuments(mapSnapshot(snapshot)) }
            .getOrDefault(0L)
    }

    override suspend fun observeDocuments(): List<UUID> {
        return getDocumentsRef().get(CACHE_SOURCE).awaitResult()
            .map { snapshot -> mapSnapshot(snapshot).toList() }
            .getOrDefault(emptyList())
    }

    /**
     * Same counting as above, applied to the Tag collection.
     */
    override suspend fun getTags(): Long {
        return getTagsRef().get(CACHE_SOURCE).awaitResult()
            .map { snapshot -> FirestoreUtils.countDocuments(mapSnapshot(snapshot)) }
            .getOrDefault(0L)
    }

    /**
     * Same counting as above, applied to the Document collection.
     */
    override suspend fun loadAllTags(): Long {
        return getDocumentsRef().get(CACHE_SOURCE).awaitResult()
            .map { snapshot -> FirestoreUtils.countDocuments(mapSnapshot(snapshot)) }
            .getOrDefault(0L)
    }

    override suspend fun runTransaction(fetchTags: suspend (List<UUID>) -> Iterable<Tag>): List<Document> {
        return getDocumentsRef().get(CACHE_SOURCE).awaitResult()
            .map { snapshot -> loadDocumentsFrom(snapshot, fetchTags) }
            .getOrDefault(emptyList())
    }

    /**
     * Reading a document from the cache when it is not cached fails, and that failure is also
     * reported as false here.
     */
    override suspend fun getDocumentById(uuid: UUID): Boolean {
        return getPagesRef()
            .document(uuid.toString())
            .get(CACHE_SOURCE)
            .awaitResult()
            .map { snapshot -> snapshot.exists() }
            .getOrDefault(false)
    }

    /**
     * Returns the page ids of all cached documents in snapshot order; a page referenced by two
     * documents appears twice.
     */
    override suspend fun prefetchThumbnails(): List<UUID> {
        return getDocumentsRef().get(CACHE_SOURCE).awaitResult()
            .map { snapshot ->
                if (snapshot.isEmpty) {
                    emptyList()
                } else {
                    withContext(Dispatchers.IO) {
                        snapshot.flatMap { docSnapshot -> extractPageIds(docSnapshot) }
                    }
                }
            }
            .getOrDefault(emptyList())
    }

    /**
     * The whereIn limit on the number of ids applies here as well; a failed query returns an empty
     * list.
     */
    override suspend fun archiveDocuments(ids: List<UUID>): List<Page> {
        if (ids.isEmpty()) return emptyList()
        return getPagesRef()
            .whereIn(FieldPath.documentId(), ids.map { it.toString() })
            .get(CACHE_SOURCE)
            .awaitResult()
            .map { snapshot ->
                if (snapshot.isEmpty) {
                    emptyList()
                } else {
                    withContext(Dispatchers.Default) {
                        snapshot.mapNotNull { docSnapshot -> toPage(docSnapshot) }
                    }
                }
            }
            .getOrDefault(emptyList())
    }

    /**
     * Pages without a string filename field are skipped, and the set removes repeated names.
     */
    override suspend fun syncAll(): Set<String> {
        return getPagesRef().get(CACHE_SOURCE).awaitResult()
            .map { snapshot -> snapshot.mapNotNull { docSnapshot -> docSnapshot.getString("filename") }.toSet() }
            .getOrDefault(emptySet())
    }

    override suspend fun reloadCache() {
    }

    override suspend fun getLocations(): List<UUID> {
        return getPagesRef().get(CACHE_SOURCE).awaitResult()
            .map { snapshot -> mapSnapshot(snapshot).toList() }
            .getOrDefault(emptyList())
    }

    /**
     * Returns every cached page that converts cleanly; loadDocumentsWith relies on this to supply
     * pages for documents.
     */
    override suspend fun getPendingUploads(): List<Page> {
        return getPagesRef().get(CACHE_SOURCE).awaitResult()
            .map { snapshot ->
                if (snapshot.isEmpty) {
                    emptyList()
                } else {
                    withContext(Dispatchers.Default) {
                        snapshot.mapNotNull { docSnapshot -> toPage(docSnapshot) }
                    }
                }
            }
            .getOrDefault(emptyList())
    }

    override suspend fun getRootFolders(): List<Tag> {
        return getTagsRef().get(CACHE_SOURCE).awaitResult()
            .map { snapshot -> mapTags(snapshot) }
            .getOrDefault(emptyList())
    }

    /**
     * An empty snapshot returns at once without switching to the Default dispatcher.
     */
    suspend fun mapTags(snapshot: QuerySnapshot): List<Tag> {
        if (snapshot.isEmpty) return emptyList()
        return withContext(Dispatchers.Default) {
            snapshot.mapNotNull { docSnapshot -> toTag(docSnapshot) }
        }
    }

    /**
     * Returns true only when all three checks pass: the user is signed in, the Firebase uid equals
     * the session's object id, and cloud backup is enabled. The && operator stops at the first
     * false check.
     */
    override fun isOffline(): Boolean {
        return session.isLoggedIn() && authState.firebaseAuth.value.uid == authState.userSession.getObjectIdOrUnknown() && session.cloudBackupPreference.isEnabled()
    }

    override fun setListener(listener: SyncRepository) {
        this.listener = listener
    }

    fun getFirestore(): FirebaseFirestore {
        // The instance is chosen on every call, so changing the staging setting switches the
        // database for the next read or write.
        return if (config.isStaging()) stagingFirestore else productionFirestore
    }

    fun getDocumentsRef(): CollectionReference {
        // The User record is named by the session's object id, and the Page and Tag paths below
        // are built the same way.
        return getFirestore()
            .document("User/${authState.userSession.getObjectIdOrUnknown()}")
            .collection("Document")
    }

    fun getPagesRef(): CollectionReference {
        return getFirestore()
            .document("User/${authState.userSession.getObjectIdOrUnknown()}")
            .collection("Page")
    }

    fun getTagsRef(): CollectionReference {
        return getFirestore()
            .document("User/${authState.userSession.getObjectIdOrUnknown()}")
            .collection("Tag")
    }
}
