/*
 * Registers the same id property, getter signature and 0 as the Fields1 object, but as a separate
 * pt5 instance under the PrimaryKey1 name.
 */
package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.types.RealmUUID
import unnamed.pt5

internal object RealmDocumentCompanionIoRealmKotlinPrimaryKey1 : pt5(RealmDocument::class.java, "id", "getId()Lio/realm/kotlin/types/RealmUUID;", 0) {

  override fun get(receiver: Any): Any? {
    return (receiver as RealmDocument).id
  }

  override fun set(receiver: Any, value: Any?) {
    (receiver as RealmDocument).id = value as RealmUUID
  }

}
