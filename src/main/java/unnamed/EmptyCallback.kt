/*
 * Subclasses `TypeCapture` with `Any` as its type argument and adds nothing.
 */
package unnamed

class EmptyCallback : TypeCapture<Any>()
