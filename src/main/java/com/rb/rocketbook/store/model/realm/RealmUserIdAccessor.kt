/*
 * Exposes the realmUserId String of a RealmPage to pt5 by name and getter descriptor; a null value
 * makes set throw.
 */
package com.rb.rocketbook.store.model.realm

import unnamed.pt5

@Suppress("UNCHECKED_CAST")
private object RealmUserIdAccessor : pt5(
    RealmPage::class.java,
    "realmUserId",
    "getRealmUserId()Ljava/lang/String;",
    0,
) {
    override fun set(target: Any, value: Any?) {
        (target as RealmPage).realmUserId = value as String
    }
    override fun get(target: Any): String {
        return (target as RealmPage).realmUserId
    }
}
