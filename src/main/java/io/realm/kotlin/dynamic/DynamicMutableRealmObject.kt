/*
 * Defines a writable Realm object whose properties are read and set by name, narrowing the object
 * getters to mutable results. The companion builds unmanaged instances from pairs or a map.
 */
package io.realm.kotlin.dynamic

import io.realm.kotlin.internal.dynamic.DynamicUnmanagedRealmObject
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmSet

public interface DynamicMutableRealmObject : DynamicRealmObject {

    public fun <T : Any> set(
        propertyName: String,
        value: T?
    ): DynamicMutableRealmObject

    /**
     * The pairs are applied in order, so a repeated name keeps its last value. Returning this
     * allows chained calls.
     */
    public fun set(vararg pairs: Pair<String, Any?>): DynamicMutableRealmObject {
        pairs.forEach { (key, value) -> set(key, value) }
        return this
    }

     fun getObject(propertyName: String): DynamicMutableRealmObject?

     override fun getObjectList(propertyName: String): RealmList<DynamicMutableRealmObject?>

     override fun getObjectSet(propertyName: String): RealmSet<DynamicMutableRealmObject?>

     override fun getObjectDictionary(propertyName: String): RealmDictionary<DynamicMutableRealmObject?>

    public companion object {
        public fun create(type: String, vararg properties: Pair<String, Any?>): DynamicMutableRealmObject {
            return DynamicUnmanagedRealmObject(type, *properties)
        }

        // With the default empty map, the object has its type and no properties set.
        public fun create(type: String, properties: Map<String, Any?> = mapOf()): DynamicMutableRealmObject {
            return DynamicUnmanagedRealmObject(type, properties)
        }
    }
}
