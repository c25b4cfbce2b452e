package com.rb.rocketbook.store.model.room

import java.util.UUID

/**
 * The ordered ids of a document's pages or tags, kept in one text column of the document row.
 */
class RoomUUIDS(ids: Collection<UUID> = emptyList()) : ArrayList<UUID>(ids) {

    companion object {
        fun toRoomUUIDS(ids: List<UUID>) = RoomUUIDS(ids)
    }
}
