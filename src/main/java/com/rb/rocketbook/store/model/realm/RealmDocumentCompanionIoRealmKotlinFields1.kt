/*
 * Binds RealmDocument.id for pt5 using the class, the property name, its JVM getter signature and
 * 0. Get and set cast their arguments, so a receiver of the wrong type throws ClassCastException.
 */
package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.types.RealmUUID
import unnamed.pt5

internal object RealmDocumentCompanionIoRealmKotlinFields1 : pt5(RealmDocument::class.java, "id", "getId()Lio/realm/kotlin/types/RealmUUID;", 0) {

  override fun get(receiver: Any): Any? {
    return (receiver as RealmDocument).id
  }

  override fun set(receiver: Any, value: Any?) {
    (receiver as RealmDocument).id = value as RealmUUID
  }

}
