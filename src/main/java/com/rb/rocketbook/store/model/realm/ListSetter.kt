package com.rb.rocketbook.store.model.realm

import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.realmcJNI
import unnamed.fb7
import unnamed.fl9
import unnamed.fu2
import unnamed.nca
import unnamed.p97
import unnamed.pw1
import unnamed.r97

// ListSetter is used to set a list in an object. Assigning a list overrides any previously assigned
// list.
internal class ListSetter(
    private val obj: fb7,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: fl9,
    private val cache: Map<Any, Any>,
) : ((p97) -> Any?) {

    /**
     * Returns the insert result from fu2.i rather than Unit, unlike the dictionary setter.
     */
    override fun invoke(p1: p97): Any? {
        // static field read kept ahead of the native call
        nca.a
        // Replaces the list column first, so the handle fetched next refers to the new list.
        realmcJNI.realm_set_list(obj.e.ptr, key)

        // Open new list for writing
        val swigPtr = LongPointerWrapper(
            realmcJNI.realm_get_list(
                obj.e.ptr,
                key,
            ),
        )

        // Clear since we are going to overwrite existing entries
        realmcJNI.realm_list_clear(swigPtr.ptr)
        val list = pw1.S(obj.d, obj.c, swigPtr, false, false)

        // Index 0 follows the clear, so the elements from value's g() fill the emptied list from
        // its start; value must be an r97.
        return fu2.i(list, 0, (value as r97).g(), updatePolicy, cache)
    }
}
