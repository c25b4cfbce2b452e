/*
 * Captures the type Any by subclassing TypeCapture, with no body of its own.
 */
package unnamed

class EmptySerializer : TypeCapture<Any>()
