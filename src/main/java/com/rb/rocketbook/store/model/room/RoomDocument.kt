/*
 * Maps an app Document to a stored record that keeps only the ids of its pages and tags, and back
 * again. appObj needs the caller to pass in the resolved pages, tags and location, since this
 * record stores none of them.
 */
package com.rb.rocketbook.store.model.room

import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag
import java.util.Date
import java.util.UUID

/**
 * By default, updated is the same Date instance as created, so a new record starts out unmodified.
 */
data class RoomDocument(val id: UUID = UUID.randomUUID(),
                        var filename: String = "",
                        var pages: RoomUUIDS = RoomUUIDS(),
                        var tags: RoomUUIDS = RoomUUIDS(),
                        val created: Date = Date(),
                        var updated: Date = created
) {
    fun appObj(pages: List<Page>, tags: List<Tag>, location: Location): Document {
        return Document(this.id, this.filename, pages, tags,
                this.created, this.updated, location)
    }

    companion object {
        fun roomObj(document: Document): RoomDocument {
            return RoomDocument(document.id, document.filename,
                    RoomUUIDS.toRoomUUIDS(document.pages.map { it.id }),
                    RoomUUIDS.toRoomUUIDS(document.tags.map { it.id }),
                    document.created, document.updated)
        }
    }
}
