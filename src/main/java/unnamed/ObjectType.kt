/*
 * Declares an empty TypeToken subclass whose type argument is Any.
 */
package unnamed

class ObjectType : TypeToken<Any>()
