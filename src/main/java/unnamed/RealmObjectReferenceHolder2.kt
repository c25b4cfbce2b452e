/*
 * Dynamic mutable Realm object that keeps its object reference, initially null.
 */
package unnamed

import io.realm.kotlin.dynamic.DynamicMutableRealmObject

class RealmObjectReferenceHolder2 : DynamicMutableRealmObject, RealmObjectReferenceOwner {
    override var io_realm_kotlin_objectReference: ObjectReference? = null
}
