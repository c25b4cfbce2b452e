/*
 * Lets pt5 read and write RealmDocument.filename through casts.
 */
package com.rb.rocketbook.store.model.realm

import unnamed.pt5

internal object RealmDocumentCompanionIoRealmKotlinFields2 : pt5(RealmDocument::class.java, "filename", "getFilename()Ljava/lang/String;", 0) {

  override fun get(receiver: Any): Any? {
    return (receiver as RealmDocument).filename
  }

  /**
   * A null or non-String value fails the cast and throws instead of being assigned.
   */
  override fun set(receiver: Any, value: Any?) {
    (receiver as RealmDocument).filename = value as String
  }

}
