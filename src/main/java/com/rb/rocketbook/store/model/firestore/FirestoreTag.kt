/*
 * Maps a Tag to a stored record holding only its value; appObj reattaches the caller's id.
 */
package com.rb.rocketbook.store.model.firestore

import com.rb.rocketbook.store.model.Tag
import java.util.UUID

data class FirestoreTag(
    val value: String = ""
) {

    fun appObj(id: UUID) = Tag(id, value)

    companion object {
        fun Tag.firestoreObj() = FirestoreTag(value)
    }
}
