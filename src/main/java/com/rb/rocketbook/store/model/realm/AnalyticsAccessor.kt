/*
 * Passes RealmPage, the analytics name and its getter's JVM descriptor to pt5, while set and get
 * cast the target to RealmPage, so any other object throws.
 */
package com.rb.rocketbook.store.model.realm

import unnamed.pt5

@Suppress("UNCHECKED_CAST")
private object AnalyticsAccessor : pt5(
    RealmPage::class.java,
    "analytics",
    "getAnalytics()Lio/realm/kotlin/types/RealmDictionary;",
    0,
) {
    /**
     * The unchecked cast accepts any RealmDictionary, but a null or non-dictionary value throws.
     */
    override fun set(target: Any, value: Any?) {
        (target as RealmPage).analytics = value as io.realm.kotlin.types.RealmDictionary<kotlin.String>
    }
    override fun get(target: Any): io.realm.kotlin.types.RealmDictionary<kotlin.String> {
        return (target as RealmPage).analytics
    }
}
