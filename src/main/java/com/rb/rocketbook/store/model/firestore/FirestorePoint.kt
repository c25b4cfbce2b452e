/*
 * Copies x and y between Point and its stored form, defaulting both to -1.
 */
package com.rb.rocketbook.store.model.firestore

import com.rb.rocketbook.store.model.Point

data class FirestorePoint(
    val x: Int = -1,
    val y: Int = -1
) {
    fun appObj() = Point(x, y)

    companion object {
        fun Point.firestoreObj() = FirestorePoint(x, y)

        // Renamed because the extension above compiles to the same JVM signature.
        @JvmName("fromPoint")
        fun firestoreObj(point: Point) = point.firestoreObj()
    }
}
