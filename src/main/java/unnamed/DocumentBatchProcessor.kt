/*
 * Calls processDocument once per document, in list order, with the same destination and flags and
 * always true as the third argument.
 */
package unnamed

import com.rb.rocketbook.store.model.Document

public suspend inline fun DestinationStore.processDocuments(
    documents: List<Document>,
    destination: String,
    includeFile: Boolean,
    removeAfterDone: Boolean
) = documents.forEach {
    processDocument(
        it,
        destination,
        true,
        includeFile,
        removeAfterDone
    )
}
