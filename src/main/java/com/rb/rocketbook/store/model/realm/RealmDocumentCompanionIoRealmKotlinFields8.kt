/*
 * Accessor pair handed to pt5 for RealmDocument.userId, which is kept apart from realmUserId.
 */
package com.rb.rocketbook.store.model.realm

import unnamed.pt5

internal object RealmDocumentCompanionIoRealmKotlinFields8 : pt5(RealmDocument::class.java, "userId", "getUserId()Ljava/lang/String;", 0) {

  override fun get(receiver: Any): Any? {
    return (receiver as RealmDocument).userId
  }

  /**
   * Casting null to String throws, so this setter can only assign a non-null string.
   */
  override fun set(receiver: Any, value: Any?) {
    (receiver as RealmDocument).userId = value as String
  }

}
