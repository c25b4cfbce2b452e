/*
 * Converts each `RoomDocument` to a `Document` through `buildDocuments`, reusing the same
 * location, comparator and handler for every item. The output keeps the input's order and size.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.room.RoomDocument

class DocumentConversionContinuation(
    private val baseConverter: RocketDocumentStore,
    private val sourceLocation: Location,
    private val mapper: NameComparator,
    private val handler: Function2<Any?, Any?, Any?>
) {

    suspend fun invoke(
        scope: Any?,
        documents: List<RoomDocument>
    ): List<Document> = documents.map { document ->
        baseConverter.buildDocuments(document, sourceLocation, mapper, handler)
    }
}
