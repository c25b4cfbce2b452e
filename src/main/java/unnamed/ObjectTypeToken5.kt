/*
 * Fixes TypeCapture's type argument to Any, kept in this subclass's superclass signature.
 */
package unnamed

class ObjectTypeToken5 : TypeCapture<Any>() {
}
