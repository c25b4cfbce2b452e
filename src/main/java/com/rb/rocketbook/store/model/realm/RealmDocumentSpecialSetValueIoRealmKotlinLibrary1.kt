/*
 * Writes a value of type ub7 into one property of the native object behind $obj. invoke takes the
 * realm_value_t held in the ub7's field a and passes it, with the captured key, to
 * realm_set_value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.realmcJNI
import unnamed.fb7
import unnamed.nca
import unnamed.ub7

class RealmDocumentSpecialSetValueIoRealmKotlinLibrary1(
  private val `$obj`: fb7,
  private val `$key`: Long,
) : Function1<Any?, Unit> {
  /**
   * This untyped overload accepts Any?; any argument that is not a ub7 throws ClassCastException.
   */
  public override fun invoke(value: Any?) {
    invoke(value as ub7)
  }

  fun invoke(wrappedValue: ub7) {
    val realmValue: realm_value_t = wrappedValue.a
    val objPtr = `$obj`.e.ptr
    nca.a
    realmcJNI.realm_set_value(objPtr, `$key`, realmValue.a, realmValue, false)
  }
}
