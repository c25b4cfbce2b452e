/*
 * Maps RealmPage.rotation, an Int per the getter descriptor "I", to pt5 for reading and writing.
 */
package com.rb.rocketbook.store.model.realm

import unnamed.pt5

@Suppress("UNCHECKED_CAST")
private object RotationAccessor : pt5(
    RealmPage::class.java,
    "rotation",
    "getRotation()I",
    0,
) {
    /**
     * Any Number is accepted and truncated by toInt, so 90L gives 90 and 90.7 gives 90.
     */
    override fun set(target: Any, value: Any?) {
        (target as RealmPage).rotation = (value as Number).toInt()
    }
    override fun get(target: Any): Int {
        return (target as RealmPage).rotation
    }
}
