/*
 * Fixes GenericTypeHolder's type argument to Any and adds no members of its own.
 */
package unnamed

class ObjectHolder : GenericTypeHolder<Any>()
