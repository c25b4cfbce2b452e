package unnamed

import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page

/* The page-store members CastRepository.downloadCastImage uses. */

/** The loose Snapcast pages: the page the shared cast image is kept in. */
suspend fun DestinationStore.syncLooseSnapcast(): List<Page> = getSourceFor(Location.LOOSE_SNAPCAST).getPendingUploads()

/**
 * Drops the loose Snapcast pages: they may hold another user's cast (the other copy of the code,
 * SnapcastManager.uploadPage, clears the Snapcast pages at this point).
 */
suspend fun DestinationStore.fetchDocuments() = deletePages(syncLooseSnapcast())
