/*
 * Converts app Point values to and from an embedded Realm copy of x and y.
 */
package com.rb.rocketbook.store.model.realm

import com.rb.rocketbook.store.model.Point
import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Defaults of -1 give Realm the no-argument constructor it needs.
 */
class RealmPoint(var x: Int = -1, var y: Int = -1) : EmbeddedRealmObject {

    fun appObj() = Point(x, y)

    companion object {
        fun Point.realmObj() = RealmPoint(x, y)
    }
}
