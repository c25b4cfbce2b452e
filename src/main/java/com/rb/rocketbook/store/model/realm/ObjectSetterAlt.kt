/*
 * Stores a link at obj's property key. An already managed object must have obj's owner, and an
 * unmanaged one is imported via tb7.a first. The object's reference is then converted and passed
 * to realm_set_value.
 */
package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.realmcJNI
import unnamed.db7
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

// ObjectSetter is used to set link object references.
internal class ObjectSetterAlt constructor(
    private val obj: fb7,
    private val key: Long,
    private val updatePolicy: fl9,
    private val cache: Map<Any?, Any?>,
) : ((p97) -> Unit) {

    override fun invoke(p1: p97) {
        val objectClass: wo4 = nf7.a.b(m70::class.java)
        var value: m70 = (p1 as r97).k(objectClass) // Extract link object reference
        obj.a()
        val mediator: hd5 = obj.d
        val owner: mb7 = obj.c

        // Check if object not already managed
        val objectReference: fb7? = (value as db7).io_realm_kotlin_objectReference
        // A non-null reference marks a managed object, which is accepted only when its owner is
        // the same instance as obj.c.
        if (objectReference != null) {
            if (objectReference.c != owner) {
                vg.m(
                    "Cannot import an outdated object. Use findLatest(object) to find an\n" +
                        "up-to-date version of the object in the given context before importing\n" +
                        "it."
                )
                // If vg.m returns, the method ends without writing the link.
                return
            }
        } else {
            // Replaces value with the imported object, so the reference read next comes from the
            // import.
            value = tb7.a(mediator, owner.j(), value, updatePolicy, cache)
        }
        val io_realm_kotlin_objectReference: fb7? = (value as db7).io_realm_kotlin_objectReference
        val valueConverter = gw2(14)
        val realmValue: realm_value_t = valueConverter.L(io_realm_kotlin_objectReference)
        // static field read kept ahead of the native call
        nca.a
        realmcJNI.realm_set_value(obj.e.ptr, key, realmValue.a, realmValue, false)
        // Called on the converter only after realm_set_value has used realmValue.
        valueConverter.z()
    }
}
