/*
 * Both functions keep only the items whose location equals the given one, then pass that list to
 * the store's source for that location: documents are updated and pages have their order saved.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page

// Filter by current location
private suspend fun filterDocumentsByLocation(items: Iterable<Document>,
                                              store: DestinationStore,
                                              location: Location) {
  // The filtered list is handed on even when it is empty, because let runs regardless of the
  // list's size.
  items.filterTo(ArrayList(), { it.location == location })
      .let { store.getSourceFor(location).updateDocuments(it) }
}

// Filter by current location
private suspend fun filterPagesByLocation(items: Iterable<Page>,
                                          store: DestinationStore,
                                          location: Location) {
  items.filterTo(ArrayList(), { it.location == location })
      .let { store.getSourceFor(location).saveDocumentOrder(it) }
}
