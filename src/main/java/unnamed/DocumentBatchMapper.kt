/*
 * Converts stored room documents into Document objects by calling buildDocuments on each, passing
 * the same storage location, temp-file callback and reporter. Lists longer than 50 are split into
 * chunks mapped concurrently in the given scope, and the results are awaited and flattened back
 * into one list; shorter lists are mapped one by one on the calling coroutine.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.room.RoomDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll

suspend fun DocumentStore.mapDocumentBatch(scope: CoroutineScope, documents: List<RoomDocument>, internalStorage: Location, tmpCallback: (List<Location>) -> Unit, reporter: suspend (Document, Document) -> Unit): List<Document> {
    // For example, 120 documents become chunks of 50, 50 and 20, while exactly 50 still takes the
    // sequential path.
    return if (documents.size > 50) {
        // process in batches
        val batches = documents.chunked(50)
        // process each batch
        val conversions = scope.mapAsync(batches) {
            docList ->
            docList.map {
                buildDocuments(
                        it,
                        internalStorage,
                        tmpCallback,
                        reporter
                )
            }
        }
        // wait for the results
        conversions.awaitAll().flatten()
    } else {
        // process each document at a time
        documents.map {
                buildDocuments(
                        it,
                        internalStorage,
                        tmpCallback,
                        reporter
                )
        }
    }
}
