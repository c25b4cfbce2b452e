/*
 * Binds RealmPage.metadata, typed RealmMetadata, to pt5 by name and getter descriptor; set throws
 * on null or any other value type.
 */
package com.rb.rocketbook.store.model.realm

import unnamed.pt5

@Suppress("UNCHECKED_CAST")
private object MetadataAccessor : pt5(
    RealmPage::class.java,
    "metadata",
    "getMetadata()Lcom/rb/rocketbook/store/model/realm/RealmMetadata;",
    0,
) {
    override fun set(target: Any, value: Any?) {
        (target as RealmPage).metadata = value as RealmMetadata
    }
    override fun get(target: Any): RealmMetadata {
        return (target as RealmPage).metadata
    }
}
