/*
 * Exposes RealmDocument.pages to pt5 as a getter and setter pair that works on Any.
 */
package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import unnamed.pt5

internal object RealmDocumentCompanionIoRealmKotlinFields3 : pt5(RealmDocument::class.java, "pages", "getPages()Lio/realm/kotlin/types/RealmList;", 0) {

  override fun get(receiver: Any): Any? {
    return (receiver as RealmDocument).pages
  }

  /**
   * The cast checks only that value is a RealmList; its element type is erased at runtime, so
   * wrong elements show up only later.
   */
  override fun set(receiver: Any, value: Any?) {
    (receiver as RealmDocument).pages = value as RealmList<RealmObject>
  }

}
