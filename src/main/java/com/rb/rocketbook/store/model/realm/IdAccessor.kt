/*
 * Hands pt5 the id property of RealmPage, a RealmUUID per the getter descriptor; set throws unless
 * the value is a RealmUUID.
 */
package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.types.RealmUUID
import unnamed.pt5

@Suppress("UNCHECKED_CAST")
private object IdAccessor : pt5(
    RealmPage::class.java,
    "id",
    "getId()Lio/realm/kotlin/types/RealmUUID;",
    0,
) {
    override fun set(target: Any, value: Any?) {
        (target as RealmPage).id = value as RealmUUID
    }
    override fun get(target: Any): RealmUUID {
        return (target as RealmPage).id
    }
}
