/*
 * Converts a Triangle to and from its stored form by converting each of its three corner points
 * through FirestorePoint.
 */
package com.rb.rocketbook.store.model.firestore

import com.rb.rocketbook.store.model.Triangle

data class FirestoreTriangle(
    val first: FirestorePoint = FirestorePoint(),
    val second: FirestorePoint = FirestorePoint(),
    val third: FirestorePoint = FirestorePoint()
) {
    fun appObj() = Triangle(first.appObj(), second.appObj(), third.appObj())

    companion object {
        // with(FirestorePoint) brings the companion's Point.firestoreObj extension into scope for
        // the three corners.
        fun Triangle.firestoreObj() = with(FirestorePoint) {
            FirestoreTriangle(
                first.firestoreObj(),
                second.firestoreObj(),
                third.firestoreObj()
            )
        }

        @JvmName("fromTriangle")
        fun firestoreObj(triangle: Triangle) = triangle.firestoreObj()
    }
}
