/*
 * Open Realm entity base holding a nullable object reference that stays null until set.
 */
package unnamed

open class RealmObjectReferenceHolder : RealmEntity, RealmReferenceCarrier {
    override var io_realm_kotlin_objectReference: RealmObjectRef? = null
}
