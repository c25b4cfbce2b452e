/*
 * Invoked in a coroutine, it calls updatePage on the view model's store, cast to DataProviderImpl,
 * with page and a PageIndexUpdateBlock built from pageIndex.
 */
package unnamed

import com.rb.rocketbook.store.model.Page
import kotlinx.coroutines.CoroutineScope

class PageUpdateCoroutine(
    val repository: DocumentSyncViewModel,
    val page: Page,
    val pageIndex: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val storage = repository.store
        val block = PageIndexUpdateBlock(pageIndex, null)
        updatePage(storage as DataProviderImpl, page, block)
    }
}
