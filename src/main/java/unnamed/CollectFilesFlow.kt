/*
 * Transforms each upstream value before emitting it to a downstream collector, with caseId
 * choosing the transformation. Case 0 treats the value as a list of documents and emits the set of
 * all their page ids. Every other case sorts the pages newest first, applying no filters, and
 * emits at most three.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import kotlinx.coroutines.flow.FlowCollector

class CollectFilesFlow(
    private val collector: FlowCollector<Any?>,
    private val repository: RepositoryWrapper,
    private val caseId: Int
) : FlowCollector<Any?> {

    override suspend fun emit(originalBookmarksPagesIds: Any?) = when (caseId) {

        0 -> {
            val value = originalBookmarksPagesIds as List<Document>
            val associatedFiles = mutableListOf<String>()
            value.forEach {
                // A document with no page ids adds an empty string, so the emitted set holds ""
                // just once however many such documents there are.
                val pageIds = (repository.store as DestinationStore).getDocumentPageIds(it).ifEmpty { listOf("") }
                associatedFiles.addAll(pageIds)
            }
            collector.emit(associatedFiles.toSet())
        }

        else -> {
            val pages = originalBookmarksPagesIds as List<*>
            val sortedPages = RepositoryWrapper.filterPages(
                repository,
                pages,
                FilterConfig(null, NoFilter, NoFilter, DocumentSortOrder.NewToOld)
            )
            // With only two pages, take(3) returns both and nothing fails.
            val bookmarksDocIds = sortedPages.take(3)
            collector.emit(bookmarksDocIds)
        }
    }
}
