/*
 * Converts between the app's Triangle and an embedded Realm object whose three nullable corners
 * are stored as RealmPoint, using RealmPoint's conversions for each corner in both directions.
 */
package com.rb.rocketbook.store.model.realm

import com.rb.rocketbook.store.model.Point
import com.rb.rocketbook.store.model.Triangle
import io.realm.kotlin.types.EmbeddedRealmObject

open class RealmTriangle(
    var first: RealmPoint? = null,
    var second: RealmPoint? = null,
    var third: RealmPoint? = null
): EmbeddedRealmObject {

    companion object {

        /**
         * with(RealmPoint) brings RealmPoint's companion realmObj extension into scope for each
         * corner Point.
         */
        fun Triangle.realmObj(): RealmTriangle = with(RealmPoint) {
            RealmTriangle(
                first = first.realmObj(),
                second = second.realmObj(),
                third = third.realmObj()
            )
        }
    }

    /**
     * The no-argument constructor leaves all three corners null.
     */
    constructor() : this(
        first = null
    )

    fun appObj(): Triangle {
        // A null corner becomes Point.empty, so appObj always returns a full Triangle.
        val first = first?.appObj() ?: Point.empty
        val second = second?.appObj() ?: Point.empty
        val third = third?.appObj() ?: Point.empty

        return Triangle(first, second, third)
    }
}
