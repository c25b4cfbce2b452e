/*
 * Gives pt5 read and write access to the created RealmInstant of a RealmPage; a null or
 * non-RealmInstant value makes set throw.
 */
package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.types.RealmInstant
import unnamed.pt5

@Suppress("UNCHECKED_CAST")
private object CreatedAccessor : pt5(
    RealmPage::class.java,
    "created",
    "getCreated()Lio/realm/kotlin/types/RealmInstant;",
    0,
) {
    override fun set(target: Any, value: Any?) {
        (target as RealmPage).created = value as RealmInstant
    }
    override fun get(target: Any): RealmInstant {
        return (target as RealmPage).created
    }
}
