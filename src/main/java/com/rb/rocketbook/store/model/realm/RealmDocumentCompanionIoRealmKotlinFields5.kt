/*
 * Reads and writes RealmDocument.created for pt5, registered under the name created and a getter
 * signature returning RealmInstant.
 */
package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.types.RealmInstant
import unnamed.pt5

internal object RealmDocumentCompanionIoRealmKotlinFields5 : pt5(RealmDocument::class.java, "created", "getCreated()Lio/realm/kotlin/types/RealmInstant;", 0) {

  override fun get(receiver: Any): Any? {
    return (receiver as RealmDocument).created
  }

  /**
   * Any value that is not a RealmInstant, null included, throws here.
   */
  override fun set(receiver: Any, value: Any?) {
    (receiver as RealmDocument).created = value as RealmInstant
  }

}
