/*
 * Stores a converted realm_value_t into obj's property key via realm_set_value, called directly or
 * through invoke with a ub7.
 */
package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.realmcJNI
import unnamed.fb7
import unnamed.nca
import unnamed.ub7

internal class ScalarSetterAlt(
    private val obj: fb7,
    private val key: Long,
) : ((ub7) -> Unit) {

    /**
     * Takes the realm_value_t from p1.a and delegates the write to setValue.
     */
    override fun invoke(p1: ub7) {
        return setValue(p1.a)
    }

    public fun setValue(value: realm_value_t) {
        // static field read kept ahead of the native call
        nca.a
        realmcJNI.realm_set_value(obj.e.ptr, key, value.a, value, false)
    }
}
