/*
 * Subclassing fixes Set<Any> as a superclass type argument that can be read at runtime.
 */
package unnamed

class ObjectSetTypeToken : GenericTypeToken<Set<Any>>()
