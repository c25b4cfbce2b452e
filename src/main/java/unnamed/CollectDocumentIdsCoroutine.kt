/*
 * Private suspend helpers on RoomDocumentStore that delete records by id in batches: scans first,
 * then every page belonging to those scans, and separately a list of tags.
 */
package unnamed

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Tag

private suspend fun RoomDocumentStore.deleteScans(deletedScans: List<Document>) {
    RoomDocumentStore.deleteDocumentsBatched(db.documentDao(), deletedScans.map { it.id })
    // Pages are collected from the scans passed in, so pages not attached to those Document
    // objects are left alone.
    val pages = deletedScans.flatMap { it.pages }
    RoomDocumentStore.deletePagesBatched(db.pageDao(), pages.map { it.id })
}

private suspend fun RoomDocumentStore.deleteTags(tags: List<Tag>) {
    RoomDocumentStore.deleteTagsBatched(db.tagDao(), tags.map { it.id })
}
