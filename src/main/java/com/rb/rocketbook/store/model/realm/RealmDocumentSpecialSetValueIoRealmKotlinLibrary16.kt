/*
 * Resets the dictionary property at $key. It is set and fetched with the same pointer and key,
 * cleared, wrapped by e83.A with obj.d and obj.c, and then passed to fu2.k along with (captured
 * $value as r97).d().
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.interop.realmcJNI
import unnamed.e83
import unnamed.fb7
import unnamed.fl9
import unnamed.fu2
import unnamed.nca
import unnamed.p97
import unnamed.r97

class RealmDocumentSpecialSetValueIoRealmKotlinLibrary16(
  private val `$obj`: fb7,
  private val `$key`: Long,
  private val `$value`: Any?,
  private val `$updatePolicy`: fl9,
  private val `$cache`: Map<Any?, Any?>,
) : Function1<p97, Unit> {
  public override fun invoke(realmAny: p97) {
    val objPointer = `$obj`.e
    val objPtr = objPointer.ptr
    nca.a
    realmcJNI.realm_set_dictionary(objPtr, `$key`)
    val dictPtr = realmcJNI.realm_get_dictionary(objPointer.ptr, `$key`)
    val nativePointer = LongPointerWrapper<RealmMapT>(dictPtr)
    // Clearing first means entries from an earlier assignment do not stay next to the new ones.
    realmcJNI.realm_dictionary_clear(nativePointer.ptr)
    fu2.k(e83.A(`$obj`.d, `$obj`.c, nativePointer, false, false), (`$value` as r97).d(), `$updatePolicy`, `$cache`)
  }
}
