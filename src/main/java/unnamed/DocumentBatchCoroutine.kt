/*
 * Processes documents against a destination store: more than fifty go through a batched path
 * launched on the given scope, while fifty or fewer are handled one at a time in the caller.
 */
package unnamed

import com.rb.rocketbook.store.model.Document

private suspend fun documentBatchCoroutine(scope: hl1, documents: List<Document>, store: DestinationStore,
                                           searchText: String, primaryFlag: Boolean, secondaryFlag: Boolean) {

  if (documents.size > 50) {
    // process in batches of 50 documents each
    val batches = nb1.O1(documents, 50, 50)
    val jobs = CoroutineRunner.launchAll(
        scope,
        batches,
        DocumentBatchProcessor(store, searchText, primaryFlag, secondaryFlag, null)
    )

    naa.l0(jobs)
  } else {
    // Exactly fifty documents still take this sequential path, because the size test is strictly
    // greater.
    documents.forEach { DestinationStore.processDocument(store, it, searchText, true, primaryFlag, secondaryFlag) }
  }
}
