/*
 * Converts a stored page record to and from the app's Page model; the id and Location exist only
 * on the Page side, so appObj takes them as arguments and firestoreObj drops them.
 */
package com.rb.rocketbook.store.model.firestore

import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import java.util.Date
import java.util.UUID

/**
 * All parameters have defaults, giving a no-argument JVM constructor; updated starts equal to
 * created.
 */
data class FirestorePage(
    val filename: String = "",
    var filterId: String = "",
    var rotation: Int = 0,
    var ocrInfo: FirestoreOCRInfo? = null,
    val metadata: FirestoreMetadata? = null,
    val created: Date = Date(),
    var updated: Date = created
) {
    /**
     * Null OCR info or metadata is converted as an empty default instance.
     */
    fun appObj(id: UUID, location: Location) = Page(
        id,
        filename,
        filterId,
        rotation,
        ocrInfo.orEmpty().appObj(),
        metadata.orEmpty().appObj(),
        created,
        updated,
        emptyMap(),
        location
    )

    companion object {

        fun Page.firestoreObj(): FirestorePage {
            return FirestorePage(
                filename,
                filterId,
                rotation,
                FirestoreOCRInfo.firestoreObj(this@firestoreObj.ocrInfo),
                FirestoreMetadata.firestoreObj(this@firestoreObj.metadata),
                created,
                updated
            )
        }

        private fun FirestoreOCRInfo?.orEmpty() = this ?: FirestoreOCRInfo()

        private fun FirestoreMetadata?.orEmpty() = this ?: FirestoreMetadata()
    }
}
