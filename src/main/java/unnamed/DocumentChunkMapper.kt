/*
 * Maps a list of stored entries to Document values as a suspend function object. The constructor
 * used sets kind, which picks the path in invoke: RealmDocument items converted with a
 * DocumentConverter and a Location, or DocumentEntry items loaded through FirestoreRepository. The
 * fields are typed Any? and are cast back inside each path, so they hold only what the matching
 * constructor stored. Both paths send lists above 50 items to mapAsync with a ChunkMappingBlock
 * and pass the result through rg9.j0 and qb1.J0. Smaller lists are mapped in order on the calling
 * coroutine.
 */
package unnamed

import com.google.firebase.firestore.Source
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.realm.RealmDocument
import kotlinx.coroutines.CoroutineScope

class DocumentChunkMapper : suspend (CoroutineScope) -> List<Document> {

    val kind: Int
    val items: List<Any?>
    val converter: Any?
    val context: Any?
    val transform: Any?

    constructor(
        items: List<DocumentEntry>,
        converter: FirestoreRepository,
        context: IndexedFunction,
        transform: suspend (Any?) -> Any?,
    ) {
        kind = 1
        this.items = items
        this.converter = converter
        this.context = context
        this.transform = transform
    }

    constructor(
        items: List<RealmDocument>,
        converter: DocumentConverter,
        context: Location,
        transform: (Any?) -> Any?,
    ) {
        kind = 0
        this.items = items
        this.converter = converter
        this.context = context
        this.transform = transform
    }

    override suspend fun invoke(scope: CoroutineScope): List<Document> {
        // Only the two constructors set kind, to 0 or 1, so every non-zero value means the
        // DocumentEntry path.
        return when (kind) {
            0 -> mapRealmDocuments(scope)
            else -> mapPairs(scope)
        }
    }

    suspend fun mapRealmDocuments(scope: CoroutineScope): List<Document> {
        val converter = converter as DocumentConverter
        val location = context as Location
        val transform = transform as (Any?) -> Any?
        // Large inputs are split into chunks of 50 that are mapped concurrently
        if (items.size > 50) {
            val n = nb1.O1(items, 50, 50)
            val list = mapAsync(scope, n, ChunkMappingBlock(converter, location, transform, null))
            return qb1.J0(rg9.j0(list))
        }
        // Reached with 50 or fewer items; exactly 50 stays here, and 51 would go through mapAsync.
        // Results keep the order of items.
        return items.map { next ->
            convertRealmDocument(converter, next as RealmDocument, location, transform)
        }
    }

    suspend fun mapPairs(scope: CoroutineScope): List<Document> {
        val repository = converter as FirestoreRepository
        val mapperFunction = context as IndexedFunction
        val transform = transform as suspend (Any?) -> Any?
        val source: Source = FirestoreRepository.defaultSource
        // Uses the same threshold as the Realm path: more than 50 entries are mapped through
        // mapAsync.
        if (items.size > 50) {
            val n = nb1.O1(items, 50, 50)
            val list = mapAsync(scope, n, ChunkMappingBlock(repository, mapperFunction, transform, null))
            return qb1.J0(rg9.j0(list))
        }
        // IndexedFunction is used directly as a (List<*>) -> Any? and passed unchanged to every
        // loadDocument call.
        val conversion: (List<*>) -> Any? = mapperFunction
        return items.map { next ->
            FirestoreRepository.loadDocument(repository, next as DocumentEntry, conversion, transform)
        }
    }
}
