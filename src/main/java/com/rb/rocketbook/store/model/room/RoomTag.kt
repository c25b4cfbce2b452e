/*
 * Copies a Tag's id and value into a stored RoomTag and back. A RoomTag built without an id gets a
 * random UUID.
 */
package com.rb.rocketbook.store.model.room

import com.rb.rocketbook.store.model.Tag
import java.util.UUID

data class RoomTag(val id: UUID = UUID.randomUUID(),
                   val value: String = "") {
    fun appObj(): Tag {
        return Tag(this.id, this.value)
    }

    companion object {
        fun roomObj(tag: Tag): RoomTag {
            return RoomTag(tag.id, tag.value)
        }
    }
}
