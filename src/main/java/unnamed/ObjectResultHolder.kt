/*
 * Subclasses TypeCapture with the nullable type Any?, adding no members.
 */
package unnamed

class ObjectResultHolder : TypeCapture<Any?>()
