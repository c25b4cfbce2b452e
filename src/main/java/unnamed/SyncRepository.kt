package unnamed

import com.rb.rocketbook.store.model.Location
import java.util.UUID

/**
 * An observer of the stored documents, pages and tags; the store calls it after its data changed.
 * Members as the ui/preview screens implement them.
 */
interface SyncRepository {

    suspend fun onPageMoved(pageId: UUID, parentId: Location, oldParentId: Location)

    suspend fun onPagesAdded(pages: Set<UUID>, rootPages: Set<UUID>)

    suspend fun onPagesUpdated(pages: Set<UUID>, createdTags: Set<UUID>)

    suspend fun onPagesRemoved(pages: Set<UUID>, deletedTags: Set<UUID>, joinedNotebooks: Set<UUID>)

    suspend fun onPagesModified(pages: Set<UUID>, addedBookmarks: Set<UUID>, removedBookmarks: Set<UUID>)

    suspend fun onLoggedOut()

    /** The remote store's live listeners reported an error: its data may have changed unseen. */
    fun onChange(error: Any) {}

    /** The remote store's live listeners are attached. */
    fun onSuccess() {}
}
