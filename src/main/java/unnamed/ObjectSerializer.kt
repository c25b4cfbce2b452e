/*
 * Declares a TypeCapture of Any, and its body adds nothing.
 */
package unnamed

class ObjectSerializer : TypeCapture<Any>()
