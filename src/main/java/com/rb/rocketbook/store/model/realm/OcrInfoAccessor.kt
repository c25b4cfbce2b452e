/*
 * Gives pt5 access to the ocrInfo property of RealmPage, typed RealmOCRInfo; set throws if the
 * value is null or another type.
 */
package com.rb.rocketbook.store.model.realm

import unnamed.pt5

@Suppress("UNCHECKED_CAST")
private object OcrInfoAccessor : pt5(
    RealmPage::class.java,
    "ocrInfo",
    "getOcrInfo()Lcom/rb/rocketbook/store/model/realm/RealmOCRInfo;",
    0,
) {
    override fun set(target: Any, value: Any?) {
        (target as RealmPage).ocrInfo = value as RealmOCRInfo
    }
    override fun get(target: Any): RealmOCRInfo {
        return (target as RealmPage).ocrInfo
    }
}
