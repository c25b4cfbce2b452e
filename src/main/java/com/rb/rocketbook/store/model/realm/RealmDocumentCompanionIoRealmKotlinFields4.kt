/*
 * Gives pt5 access to RealmDocument.tags by casting the receiver and the value.
 */
package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.types.RealmList
import unnamed.pt5

internal object RealmDocumentCompanionIoRealmKotlinFields4 : pt5(RealmDocument::class.java, "tags", "getTags()Lio/realm/kotlin/types/RealmList;", 0) {

  override fun get(receiver: Any): Any? {
    return (receiver as RealmDocument).tags
  }

  /**
   * Generics are erased, so the RealmList<String> cast does not check the elements.
   */
  override fun set(receiver: Any, value: Any?) {
    (receiver as RealmDocument).tags = value as RealmList<String>
  }

}
