/*
 * Requires implementers of db7 to hold a settable io_realm_kotlin_objectReference.
 */
package unnamed

interface db7 : m70 {

    var io_realm_kotlin_objectReference: fb7

}
