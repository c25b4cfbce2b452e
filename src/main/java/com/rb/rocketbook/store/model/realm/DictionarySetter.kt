package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.realmcJNI
import unnamed.e83
import unnamed.fb7
import unnamed.fl9
import unnamed.fu2
import unnamed.nca
import unnamed.p97
import unnamed.r97

// DictionarySetter is used to set a dictionary in an object. Assigning a dictionary overrides any
// previously assigned dictionary.
internal class DictionarySetter(
    private val obj: fb7,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: fl9,
    private val cache: Map<Any, Any>,
) : ((p97) -> Unit) {

    override fun invoke(p1: p97) {
        // static field read kept ahead of the native call
        nca.a
        // Replaces the dictionary column first, so the handle fetched next refers to the new
        // dictionary.
        realmcJNI.realm_set_dictionary(obj.e.ptr, key)

        // Open new dictionary for writing
        val dict =
            realmcJNI.realm_get_dictionary(
                obj.e.ptr,
                key,
            )
        // Wraps the raw native handle so it can be passed to the clear and to e83.A.
        val swigPtr = LongPointerWrapper(dict)

        // Clear since we are going to overwrite existing entries

        realmcJNI.realm_dictionary_clear(swigPtr.ptr)
        // Built only after the clear, so no entry from a previous dictionary survives the
        // assignment.
        val dictionary = e83.A(obj.d, obj.c, swigPtr, false, false)

        // value must be an r97 or the cast throws; its d() supplies the entries, inserted with
        // updatePolicy and cache.
        fu2.k(dictionary, (value as r97).d(), updatePolicy, cache)
    }
}
