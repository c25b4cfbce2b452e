/*
 * Declares a TypeHolder over Any? with no members of its own.
 */
package unnamed

class EmptyFlowHolder : TypeHolder<Any?>()
