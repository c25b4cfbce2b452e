/*
 * Writes an object value into the property at $key from a p97 argument. The value is read as an
 * m70 via r97.k and goes through tb7.a when it has no object reference. A gw2 wrapper then turns
 * it into a realm_value_t, which is passed to realm_set_value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.realmcJNI
import unnamed.db7
import unnamed.do9
import unnamed.fb7
import unnamed.fl9
import unnamed.gw2
import unnamed.hd5
import unnamed.m70
import unnamed.mb7
import unnamed.nca
import unnamed.nf7
import unnamed.p97
import unnamed.r97
import unnamed.tb7
import unnamed.vg
import unnamed.wo4

class RealmDocumentSpecialSetValueIoRealmKotlinLibrary14(
  private val `$obj`: fb7,
  private val `$key`: Long,
  private val `$updatePolicy`: fl9,
  private val `$cache`: Map<Any?, Any?>,
) : Function1<Any?, Unit> {
  public override fun invoke(value: Any?) {
    invoke(value as p97)
  }

  public operator fun invoke(realmAny: p97) {
    val obj = `$obj`
    val key = `$key`
    val type: wo4 = nf7.a.b(m70::class.java)
    var value: m70 = (realmAny as r97).k(type)
    val updatePolicy = `$updatePolicy`
    val cache = `$cache`
    // obj.a() is called before obj.d and obj.c are taken as the owner and the realm reference for
    // the steps below.
    obj.a()
    val owner: hd5 = obj.d
    val realmReference: mb7 = obj.c
    val objectReference: fb7? = (value as db7).io_realm_kotlin_objectReference
    // With an object reference present, a false do9.g(objectReference.c, realmReference) sends the
    // outdated-object message to vg.m, and the method returns without writing.
    if (objectReference != null) {
      if (!do9.g(objectReference.c, realmReference)) {
        vg.m("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
        return
      }
    } else {
      // A value without a reference is replaced by tb7.a's result, built from owner,
      // realmReference.j(), the update policy and the shared cache.
      value = tb7.a(owner, realmReference.j(), value, updatePolicy, cache)
    }
    val objectRef: fb7? = (value as db7).io_realm_kotlin_objectReference
    val wrapper = gw2(14)
    val realmValue: realm_value_t = wrapper.L(objectRef)
    val objPtr = obj.e.ptr
    nca.a
    realmcJNI.realm_set_value(objPtr, key, realmValue.a, realmValue, false)
    // Runs only after realm_set_value has returned.
    wrapper.z()
  }
}
