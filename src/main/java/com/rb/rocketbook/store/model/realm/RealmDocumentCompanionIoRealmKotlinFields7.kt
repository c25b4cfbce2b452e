/*
 * Accessor pair handed to pt5 for the String property RealmDocument.realmUserId.
 */
package com.rb.rocketbook.store.model.realm

import unnamed.pt5

internal object RealmDocumentCompanionIoRealmKotlinFields7 : pt5(RealmDocument::class.java, "realmUserId", "getRealmUserId()Ljava/lang/String;", 0) {

  override fun get(receiver: Any): Any? {
    return (receiver as RealmDocument).realmUserId
  }

  /**
   * The receiver cast is evaluated first, so a receiver that is not a RealmDocument throws before
   * value is checked.
   */
  override fun set(receiver: Any, value: Any?) {
    (receiver as RealmDocument).realmUserId = value as String
  }

}
