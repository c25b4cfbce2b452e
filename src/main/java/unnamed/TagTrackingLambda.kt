/*
 * Two view-model helpers that change a document in the store and send a Mixpanel event. Removing
 * destinations always tracks New_Tag with the method, while renaming tracks Name_Changed only when
 * the update reports success.
 */
package unnamed

import com.rb.rocketbook.store.model.Document

suspend fun DocumentSyncViewModel.TagTrackingLambda(doc: Document, method: String) {
    val addDestination = AnalyticsProvider.Mixpanel

    store.removeDocumentDestinations(doc)

    analytics.track("New_Tag", AnalyticsEvent().apply {
        put("Method", method, AnalyticsProvider.All)
    }, addDestination)
}

suspend fun DocumentSyncViewModel.NameChangeTrackingLambda(doc: Document, newName: String) {
    val addDestination = AnalyticsProvider.Mixpanel

    if (store.updateDocument(doc) { it.name = newName }) {
        analytics.track("Name_Changed", null, addDestination)
    }
}
