/*
 * Declares a serializer type holder for values of type nullable Any.
 */
package unnamed

class ObjectSerializer2 : GenericTypeHolder<Any?>()
