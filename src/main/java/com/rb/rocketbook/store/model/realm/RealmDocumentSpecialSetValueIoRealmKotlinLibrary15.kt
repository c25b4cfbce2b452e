/*
 * Resets the list property at $key and passes it on with the captured $value. The list is set,
 * fetched and cleared on the object pointer, and then its pointer goes through pw1.S to fu2.i.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.internal.interop.realmcJNI
import unnamed.fb7
import unnamed.fl9
import unnamed.fu2
import unnamed.nca
import unnamed.p97
import unnamed.pw1
import unnamed.r97

class RealmDocumentSpecialSetValueIoRealmKotlinLibrary15(
  private val `$obj`: fb7,
  private val `$key`: Long,
  private val `$value`: Any?,
  private val `$updatePolicy`: fl9,
  private val `$cache`: Map<Any?, Any?>,
) : Function1<p97, Any?> {
  public override fun invoke(realmAny: p97): Any? {
    val objPointer = `$obj`.e
    val objPtr = objPointer.ptr
    nca.a
    realmcJNI.realm_set_list(objPtr, `$key`)
    val listPtr = realmcJNI.realm_get_list(objPointer.ptr, `$key`)
    val nativePointer = LongPointerWrapper<RealmListT>(listPtr)
    // After this clear the list holds no elements, and the result of fu2.i is returned to the
    // caller.
    realmcJNI.realm_list_clear(nativePointer.ptr)
    return fu2.i(
        pw1.S(`$obj`.d, `$obj`.c, nativePointer, false, false), 0, (`$value` as r97).g(),
        `$updatePolicy`, `$cache`)
  }
}
