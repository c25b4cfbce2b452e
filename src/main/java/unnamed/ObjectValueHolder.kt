/*
 * Subclasses TypeCapture with the nullable type Any?, adding no members.
 */
package unnamed

class ObjectValueHolder : TypeCapture<Any?>()
