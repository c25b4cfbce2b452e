/*
 * Declares a GenericTypeHolder subclass fixed to Any, adding no members.
 */
package unnamed

class EmptyResultHolder2 : GenericTypeHolder<Any>()
