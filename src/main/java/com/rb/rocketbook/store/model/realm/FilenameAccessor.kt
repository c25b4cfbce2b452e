/*
 * Exposes RealmPage.filename to pt5 by property name and getter descriptor; set throws when the
 * value is null or not a String.
 */
package com.rb.rocketbook.store.model.realm

import unnamed.pt5

@Suppress("UNCHECKED_CAST")
private object FilenameAccessor : pt5(
    RealmPage::class.java,
    "filename",
    "getFilename()Ljava/lang/String;",
    0,
) {
    override fun set(target: Any, value: Any?) {
        (target as RealmPage).filename = value as String
    }
    override fun get(target: Any): String {
        return (target as RealmPage).filename
    }
}
