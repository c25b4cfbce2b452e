/*
 * Property delegate that holds its value through a WeakReference, so reading returns null once the
 * referent has been garbage-collected.
 */
package com.renberix.core.utils

import java.lang.ref.WeakReference

import kotlin.properties.ReadWriteProperty

import kotlin.reflect.KProperty

/**
 * Property delegate based on WeakReference
 */
internal class WeakReferenceDelegate<T> (initialValue : T? = null) : ReadWriteProperty<Any?, T?> {

    private var weakRefValue = WeakReference(initialValue)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        return weakRefValue.get()
    }

    /**
     * Null clears the current reference instead of allocating a new one.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        if (value == null) {
            weakRefValue.clear()
        } else {
            weakRefValue = WeakReference(value)
        }
    }


}
