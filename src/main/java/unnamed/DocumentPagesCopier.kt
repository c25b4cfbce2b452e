/*
 * Flattens the pages of every given document, in document order, into one list. It then returns a
 * copy of each page with a new random UUID and the LOOSE_MERGE location.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import java.util.UUID

class DocumentPagesCopier(private val documents: List<Document>) {
    suspend fun copy(): List<Page> {
        val pages = ArrayList<Page>()
        val iterator = documents.iterator()
        while (iterator.hasNext()) {
            pages.addAll(iterator.next().pages)
        }
        // Sized to the flattened page count; an empty document list yields an empty result.
        val mutableList = ArrayList<Page>(pages.size)
        val pageIterator = pages.iterator()
        while (pageIterator.hasNext()) {
            val page = pageIterator.next()
            val randomUUID = UUID.randomUUID()
            // Each copy gets a fresh id and the LOOSE_MERGE location
            mutableList.add(page.copy(id = randomUUID,
                location = Location.LOOSE_MERGE))
        }
        return mutableList
    }

}
