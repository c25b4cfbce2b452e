package unnamed

import com.rb.rocketbook.store.model.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * Refreshes the locations of the given pages, fills in their metadata and publishes their ids.
 */
internal suspend inline fun CoroutineScope.syncPageLocations(indicesMap: List<Page>, store: DestinationStore) {
    // The set keeps each distinct location once, and awaitAll rethrows the first failure.
    val promises = async(indicesMap.map { it.location }.toSet(), LocationFilterCoroutine(indicesMap, store))
    promises.awaitAll()

    if (!store.hasUnsavedDestinations()) {
        // Launched in the store scope and not awaited, so it can run alongside the metadata fill.
        store.scope.launch {
            store.filterDeviceDestinations()
        }
    }

    store.forceFillMetadata(indicesMap)
    val value = MetadataKeySet(indicesMap.map { it.id }.toList())
    store.updates.emit(event = value)
}

/** Updates the given pages, in parallel chunks of 50 when there are more than 50. */
internal suspend inline fun CoroutineScope.updatePageInfos(formattedPages: List<Page>, store: DestinationStore) {
    // For example, 120 pages give chunks of 50, 50 and 20; 50 or fewer are updated one at a time
    // in order.
    if (formattedPages.size > 50) {
        val promises = async(formattedPages.chunked(50), UpdateRequestHandler(store))
        promises.awaitAll()
    } else {
        formattedPages.forEach { store.updatePageInfo(it) }
    }
}
