/*
 * Makes one copy of a randomly picked document, with a new id for the copy and for each of its
 * pages. It passes the copy to the repository's removeDocumentDestinations, then bumps the shared
 * counter and reports progress.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.ui.home.test.DeveloperFragment
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class DocumentDuplicator(
    private val documents: List<Document>,
    private val fragment: DeveloperFragment,
    private val counter: AtomicLong,
    private val seed: Long
) {
    suspend fun run() {
        // An empty documents list makes random() throw NoSuchElementException.
        val originalDoc = documents.random()
        val fakeDoc = originalDoc.copy(
            id = UUID.randomUUID(),
            pages = originalDoc.pages.map { it.copy(id = UUID.randomUUID()) })
        (fragment.documentStore() as DocumentRepository)
            .removeDocumentDestinations(fakeDoc)
        counter.incrementAndGet()
        DuplicationProgress.updateProgress(counter, seed, fragment)
    }


}
