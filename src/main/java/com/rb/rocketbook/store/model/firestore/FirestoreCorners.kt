/*
 * Mirrors the app-side Corners as four FirestorePoint fields and converts each point through
 * FirestorePoint's own appObj and firestoreObj. Every corner defaults to a new FirestorePoint, so
 * the class can be built with no arguments.
 */
package com.rb.rocketbook.store.model.firestore

import com.rb.rocketbook.store.model.Corners

data class FirestoreCorners(
    val topLeft : FirestorePoint = FirestorePoint(),
    val topRight : FirestorePoint = FirestorePoint(),
    val bottomRight : FirestorePoint = FirestorePoint(),
    val bottomLeft : FirestorePoint = FirestorePoint()
) {
    fun appObj() : Corners {
        return Corners(
            topLeft = topLeft.appObj(),
            topRight = topRight.appObj(),
            bottomRight = bottomRight.appObj(),
            bottomLeft = bottomLeft.appObj()
        )

    }

    companion object {
        fun firestoreObj(corners: Corners) : FirestoreCorners {
            // Points are passed by position, so they must stay in the constructor's order:
            // topLeft, topRight, bottomRight, bottomLeft.
            return FirestoreCorners(
                FirestorePoint.firestoreObj(corners.topLeft),
                FirestorePoint.firestoreObj(corners.topRight),
                FirestorePoint.firestoreObj(corners.bottomRight),
                FirestorePoint.firestoreObj(corners.bottomLeft)
            )
        }
    }
}
