/*
 * Binds RealmPage.userId, a String, to pt5 by name and getter descriptor; set throws when the
 * value is null.
 */
package com.rb.rocketbook.store.model.realm

import unnamed.pt5

@Suppress("UNCHECKED_CAST")
private object UserIdAccessor : pt5(
    RealmPage::class.java,
    "userId",
    "getUserId()Ljava/lang/String;",
    0,
) {
    override fun set(target: Any, value: Any?) {
        (target as RealmPage).userId = value as String
    }
    override fun get(target: Any): String {
        return (target as RealmPage).userId
    }
}
