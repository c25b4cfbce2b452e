/*
 * Converts between the app Document and a flat form that keeps pages and tags only as UUID
 * strings. Those strings can't be turned back into objects here, so appObj takes the resolved
 * lists, the id and a Location from its caller.
 */
package com.rb.rocketbook.store.model.firestore

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag

import java.util.Date
import java.util.UUID

data class FirestoreDocument(
    var filename: String = "",
    var pages: List<String> = emptyList(),
    var tags: List<String> = emptyList(),
    val created: Date = Date(),
    var updated: Date = created
) {
    fun appObj(id: UUID, pages: List<Page>, tags: List<Tag>, location: Location) : Document {
        // The pages and tags parameters shadow the string-list properties, so the Document gets
        // the lists passed in.
        return Document(
            id = id,
            filename = filename,
            pages = pages,
            tags = tags,
            created = created,
            updated = updated,
            location = location
        )
    }

    companion object {
        fun firestoreObj(document: Document) : FirestoreDocument {
            return FirestoreDocument(
                filename = document.filename,
                pages = document.pages.map { it.id.toString()},
                tags = document.tags.map { it.id.toString()},
                created = document.created,
                updated = document.updated
            )
        }

    }
}
