/*
 * Mirrors PageMetadata field for field. Nested corners and triangles convert through their own
 * appObj and firestoreObj, and scalar values are copied unchanged. A nullable stitchedCorners
 * stays null in both directions and is never replaced by a default outline.
 */
package com.rb.rocketbook.store.model.firestore

import com.rb.rocketbook.store.model.PageMetadata

data class FirestoreMetadata(
    val corners: FirestoreCorners = FirestoreCorners(),
    val stitchedCorners: FirestoreCorners? = null,
    val triangles: List<FirestoreTriangle> = emptyList(),
    val encodedVersion: String = "",
    val qrLeftSide: Boolean = false,
    val barcodePosition: String? = null,
    val originalRotation: Int = 0,
    val heightByWidthRatio: Float = -1f
) {
    fun appObj() : PageMetadata {
        return PageMetadata(
            corners = corners.appObj(),
            stitchedCorners = stitchedCorners?.appObj(),
            triangles = triangles.map { it.appObj() },
            encodedVersion = encodedVersion,
            qrLeftSide = qrLeftSide,
            barcodePosition = barcodePosition,
            originalRotation = originalRotation,
            heightByWidthRatio = heightByWidthRatio
        )
    }
    companion object {
        fun firestoreObj(pageMetadata: PageMetadata) : FirestoreMetadata {
            return FirestoreMetadata(
                corners = FirestoreCorners.firestoreObj(pageMetadata.corners),
                stitchedCorners = pageMetadata.stitchedCorners?.let {FirestoreCorners.firestoreObj(it)},
                triangles = pageMetadata.triangles.map { FirestoreTriangle.firestoreObj(it) },
                encodedVersion = pageMetadata.encodedVersion,
                qrLeftSide = pageMetadata.qrLeftSide,
                barcodePosition = pageMetadata.barcodePosition,
                originalRotation = pageMetadata.originalRotation,
                heightByWidthRatio = pageMetadata.heightByWidthRatio
            )
        }
    }
}
