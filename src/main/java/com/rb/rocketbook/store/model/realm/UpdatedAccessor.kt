/*
 * Lets pt5 read and write the updated RealmInstant of a RealmPage; set throws on null or a
 * non-RealmInstant value.
 */
package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.types.RealmInstant
import unnamed.pt5

@Suppress("UNCHECKED_CAST")
private object UpdatedAccessor : pt5(
    RealmPage::class.java,
    "updated",
    "getUpdated()Lio/realm/kotlin/types/RealmInstant;",
    0,
) {
    override fun set(target: Any, value: Any?) {
        (target as RealmPage).updated = value as RealmInstant
    }
    override fun get(target: Any): RealmInstant {
        return (target as RealmPage).updated
    }
}
