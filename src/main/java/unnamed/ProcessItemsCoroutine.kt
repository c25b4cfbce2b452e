package unnamed

import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag

/**
 * Every repository gets the same source and target sets, in the order delegate.repositories()
 * returns them.
 */
private suspend fun DelegatingSyncStore.processPagesUpdated(
    sourceItems: Set<Page>,
    targetItems: Set<Page>
) {
    for (repo in delegate.repositories()) {
        try {
            repo.onPagesUpdated(sourceItems, targetItems)
        } catch (e: Throwable) {
            // A failing repository does not stop the remaining ones
        }
    }
}

private suspend fun DelegatingSyncStore.processTagsChanged(
    sourceItems: Set<Tag>,
    targetItems: Set<Tag>
) {
    // Tag changes reach each repository the same way; a throw from one is swallowed.
    for (repo in delegate.repositories()) {
        try {
            repo.onTagsChanged(sourceItems, targetItems)
        } catch (e: Throwable) {
            // A failing repository does not stop the remaining ones
        }
    }
}
